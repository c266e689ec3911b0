/*
 * Sends one HTML mail with a fixed subject to a single recipient over SMTP. Host, port and sender
 * are read from system properties on each call, and the result is reported as a boolean instead of
 * an exception.
 */
package com.melneza.weilv.util;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 用 JavaMail 发送 HTML 邮件。SMTP 服务器和发件人由系统属性给出：
 * weilv.mail.host(默认 localhost)、weilv.mail.port(默认 25)、weilv.mail.from
 */
public class MyMail {

	private static final String SUBJECT = "签证资料下载";

	/**
	 * @param body 邮件正文(HTML)
	 * @param toEmail 收件人
	 * @return 是否发送成功
	 */
	public static boolean sendMailByJavaMail(String body, String toEmail) {
		Properties props = new Properties();
		props.put("mail.transport.protocol", "smtp");
		props.put("mail.smtp.host", System.getProperty("weilv.mail.host", "localhost"));
		props.put("mail.smtp.port", System.getProperty("weilv.mail.port", "25"));
		// Connect and read timeouts are in milliseconds, so an unresponsive server fails after
		// about 20 seconds.
		props.put("mail.smtp.connectiontimeout", "20000");
		props.put("mail.smtp.timeout", "20000");
		Session session = Session.getInstance(props);
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(System.getProperty("weilv.mail.from", "service@travel-app.example")));
			message.setRecipient(Message.RecipientType.TO, new InternetAddress(toEmail));
			message.setSubject(SUBJECT, "UTF-8");
			message.setContent(body, "text/html;charset=UTF-8");
			message.setSentDate(new Date());
			// Transport.send blocks on the network, so it cannot run on the Android main thread.
			// Any MessagingException, including an address that InternetAddress rejects, becomes
			// false.
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			e.printStackTrace();
			return false;
		}
	}
}
