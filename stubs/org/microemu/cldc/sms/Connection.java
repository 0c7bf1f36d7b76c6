package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stands in for the operator's SMS centre: MicroEmulator opens "sms://number:port" through this
 * class. Each message sent is appended to the outbox file named by the system property sms.outbox
 * (default target/sms-outbox.txt) as one UTF-8 line "sms://number:port<TAB>text". A message with
 * no number ("sms://:port") fails with an IOException, as a real send would.
 */
public class Connection implements ConnectionImplementation, MessageConnection {
    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        Connection connection = new Connection();
        int end = name.indexOf(':', 6);
        String number = name.substring(6, end < 0 ? name.length() : end);
        connection.address = number.length() == 0 ? null : name;
        return connection;
    }

    public Message newMessage(String type) {
        final String to = address;
        return new TextMessage() {
            private String text;

            public String getAddress() {
                return to;
            }

            public void setPayloadText(String data) {
                text = data;
            }

            public String getPayloadText() {
                return text;
            }
        };
    }

    public void send(Message msg) throws IOException {
        if (msg.getAddress() == null) {
            throw new IOException("no address");
        }
        Writer out = new OutputStreamWriter(new FileOutputStream(
                System.getProperty("sms.outbox", "target/sms-outbox.txt"), true), "UTF-8");
        try {
            out.write(msg.getAddress() + "\t" + ((TextMessage) msg).getPayloadText() + "\n");
        } finally {
            out.close();
        }
    }

    public void close() {
    }
}
