import java.io.IOException;
import javax.microedition.io.Connector;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The MIDlet with the score message sender: one SMS to the JAD's Message-Address and SMS_Port.
 */
public abstract class BaseMIDlet extends MIDlet {

    /**
     * Sends code + keyword + data as one text message (type 0, the only kind sent). Throws when the
     * message cannot be sent, for example when the JAD gives no address.
     */
    public void sendMessage(String code, String keyword, String data, int type) throws IOException {
        String address = getAppProperty("Message-Address");
        MessageConnection connection = (MessageConnection) Connector.open(
                "sms://" + (address == null ? "" : address) + ":" + getAppProperty("SMS_Port"));
        try {
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(code + keyword + data);
            connection.send(message);
        } finally {
            connection.close();
        }
    }
}
