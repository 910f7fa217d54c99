/*
 * Listens on a TCP port and prints whatever each client sends, one connection at a time. The
 * constructor binds the server socket and starts a thread named accept, whose run() loops forever:
 * it accepts a socket, echoes its bytes until end of stream and closes it. That thread is not a
 * daemon thread, so it keeps the JVM running after main's 60-second sleep ends.
 */
package com.hp.ov.activator.mwfm.client;

import com.hp.ov.activator.mwfmNLS.MsgHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.text.MessageFormat;

public class CatchSocketSenderMessages implements Runnable {

	private ServerSocket ssck = null;
	private static final int BUFFER_SIZE = 1024;

/**
 * This class accepts connections on the specified port and displays any message 
 * that is sent by the Socket Sender. 
 *
 */
    public CatchSocketSenderMessages(int port) {
        // If binding fails, for example because the port is taken, only the message is printed.
        // ssck stays null, no thread starts, and main exits after its sleep.
        try {
		ssck = new ServerSocket(port);

		new Thread(this, "accept").start();

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }
    
    public void run() {

	Socket sck = null;
	
	System.out.println(MsgHandler.getString("35", "accepting connections..."));
	
        while (true) {

		try {
			sck = ssck.accept();

			System.out.println(MessageFormat.format(MsgHandler.getString("403", "reading message from socket {0}..."), sck));

          	byte[] mybytearray = new byte[BUFFER_SIZE];
			InputStream is = sck.getInputStream();

			int count;
			// Each read returns at most BUFFER_SIZE bytes, and -1 at end of stream. Every chunk
			// gets its own println, so one message can print over several lines.
			while ((count = is.read(mybytearray, 0, mybytearray.length)) > 0)
			{
				System.out.println(new String(mybytearray, 0, count));
			}

			System.out.println("");

		} catch (SocketException e) {
			System.err.println(MessageFormat.format(MsgHandler.getString("404", "error accepting socket connection: {0}"), e.getMessage()));
			
		} catch (IOException e) {
			System.err.println(MessageFormat.format(MsgHandler.getString("405", "IO error: {0}"), e.getMessage()));
			
		} finally {
			try {
				if (sck!=null) {
					sck.close();
				}
			} catch (Exception e) {
			}
		}
        }
    }

	public static void main(String args[]) throws Exception {

		if (args.length > 0 && args[0].equals("?")) {
			System.err.println(MsgHandler.getString("39", "Usage: CatchSocketSenderMessage [port]"));
			System.exit(1);
		}
		
		int port = 4099;
		
		if (args.length > 0) port = Integer.parseInt(args[0]);
		
		new CatchSocketSenderMessages(port);
		
		Thread.sleep(60000);
		
	      
	}

}
