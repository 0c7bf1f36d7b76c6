package javax.wireless.messaging;

import java.io.IOException;
import javax.microedition.io.Connection;

/**
 * Stands in for JSR 120's MessageConnection (not served by MicroEmulator): only the members called.
 */
public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
