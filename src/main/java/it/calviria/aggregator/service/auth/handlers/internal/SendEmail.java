package it.calviria.aggregator.service.auth.handlers.internal;

import java.util.Properties;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Builds and sends one plain-text mail through a fluent chain: send(text), then from, to,
 * withSubject and withServer, then go(). Each setter returns this so calls can be chained in any
 * order before go().
 */
public class SendEmail {
        
       private static final Logger log = Logger.getLogger(SendEmail.class.getName());
        /** The sender's address */
        private String from;
        
        /** The properties of the email that is going to be sent */
        private static Properties properties;
        
        /** The content of the mail */
        private String text;
        
        /** Subject of the message */
        private String subject;
        
        /** The recipient's address */
        private InternetAddress to;
       
        
        /**
         * Creates a new <code>SendEmail</code> instance
         *
         * @param   message The content of the mail to send
         */
        public static SendEmail send(String message) {
                
               SendEmail se = new SendEmail();     
               se.text = message;
                
                return se;
        }
        
        /**
         * Fill the from field
         *
         * @param   from The sender's address
         * @return      The istance pointed
         */
        public SendEmail from(String from) {
                this.from = from;
                
                return this;
        }
        
        /**
         * Specify the SMTP server 
         *
         * @param   smtpServer The IP address of the SMTP server
         * @return              The instance pointed
         */
        
        public SendEmail withServer(String smtpServer) {
                
                // This is the JVM-wide system property set, so the host set here is visible to all
                // code in the process, not only to this mailer.
                properties = System.getProperties();
                
                properties.setProperty("mail.smtp.host", smtpServer);
                
                return this;
        }
        
        /**
         * Fill the to field
         *
         * @param   email The recipient's address
         * @return  The instance pointed
         * @exception       AddressException if the specified recipient 
         * is not a valid mail address
         */
        public SendEmail to(String email) throws AddressException {
                
                // Parsing happens here, so a malformed recipient fails at to() with
                // AddressException rather than at go().
                to = new InternetAddress(email);
                return this;
        }
        
        /**
         * Fill the subject field
         *
         * @param   subject The subject of the email
         * @return   The istance pointed
         */
        public SendEmail withSubject(String subject) {
                this.subject = subject;
                return this;
        }
        
        /**
         * Send the mail
         *
         * @return                      the result of the operation; if it is true the mail was correctly sent, if it is false otherwise
         */
        public boolean go() {
                
                // getDefaultInstance returns the session created by the first call in the JVM and
                // ignores the properties passed on later calls, so a server changed after the
                // first go() may have no effect.
                Session session = Session.getDefaultInstance(properties);
                try {
                         MimeMessage message = new MimeMessage(session);
                         // If from was never set, this throws inside the try and go() returns
                         // false with the error logged.
                         message.setFrom(new InternetAddress(from));
                         message.addRecipient(Message.RecipientType.TO, to);
                         message.setSubject(subject);
                         message.setText(text);
                         Transport.send(message);
                         return true;
                      }catch (MessagingException mex) {
                         // Every MessagingException, including bad addresses and SMTP failures,
                         // becomes false; the caller only learns the cause from the log.
                         log.severe(mex.getMessage());
                         return false;
                      }
        }

}
