package javax.wireless.messaging;

/**
 * Stands in for JSR 120's Message (not served by MicroEmulator): only the members called.
 */
public interface Message {
    // "sms://number:port", or null when the message has no address.
    String getAddress();
}
