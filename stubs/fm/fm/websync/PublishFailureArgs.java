// Stand-in replacement of the missing messaging client library.
package fm.websync;

public class PublishFailureArgs extends ServiceFailureArgs
{
}
