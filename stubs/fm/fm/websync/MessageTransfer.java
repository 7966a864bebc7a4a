// Stand-in replacement of the missing messaging client library.
package fm.websync;

/**
 * Base of the transports; this client's only transport is HTTP long-polling inside Client.
 */
public abstract class MessageTransfer
{
}
