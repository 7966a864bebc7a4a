// Stand-in replacement of the missing messaging client library.
package fm.websync;

import fm.Dynamic;

public class PublishCompleteArgs extends Dynamic
{
}
