/*
 * Gives a protobuf-lite message's syntax, message-set flag and default instance.
 */
package unnamed;

/**
 * The schema information of a protobuf-lite message.
 */
public interface MessageInfo {
    ProtoSyntax getSyntax();

    boolean isMessageSet();

    MessageLite getDefaultInstance();
}
