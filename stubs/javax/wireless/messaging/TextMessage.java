package javax.wireless.messaging;

/**
 * Stands in for JSR 120's TextMessage (not served by MicroEmulator): only the members called.
 */
public interface TextMessage extends Message {
    void setPayloadText(String data);

    String getPayloadText();
}
