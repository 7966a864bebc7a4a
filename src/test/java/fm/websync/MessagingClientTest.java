/*
 * Exercises parts of the messaging client directly: the delimiter splitter, the one-byte-length
 * framing in NetworkBuffer, and TcpSocket's timed sends, receives and TLS host check against a
 * local ServerSocket. Each socket request gets callbacks that append "name success" or "name
 * failure" to the shared events list. Await polls that list, so the assertions compare the order
 * in which results arrived.
 */
package fm.websync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import fm.ByteCollection;
import fm.NetworkBuffer;
import fm.SingleAction;
import fm.TcpConnectArgs;
import fm.TcpReceiveArgs;
import fm.TcpReceiveFailureArgs;
import fm.TcpReceiveSuccessArgs;
import fm.TcpSendArgs;
import fm.TcpSendFailureArgs;
import fm.TcpSendSuccessArgs;
import fm.TcpSocket;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;

/** The messaging client's own parts on plain input: no app job reaches them. */
public class MessagingClientTest {

	/**
	 * Callbacks append here while the test thread reads in Await, so every access goes through the
	 * synchronized wrapper.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Test
	public void splitFindsADelimiterRightAfterItsFirstCharacter() throws Exception {
		// In "xaaby" the 'a' at index 1 starts a false match that fails on the next 'a'; the real
		// "ab" begins at index 2, giving "xa" and "y". In "aaab" the delimiter "aab" starts at
		// index 1, so the pieces are "a" and a kept trailing "".
		assertArrayEquals(new String[] {"xa", "y"}, Splitter.split("xaaby", "ab"));
		assertArrayEquals(new String[] {"a", ""}, Splitter.split("aaab", "aab"));
	}

	@Test
	public void opaque8DataOf128To255BytesReadsBack() {
		// 200 is above 127, so its length byte is 0xC8, which reads as -56 if taken as signed.
		// Reading the full 200 bytes back, last byte 7 included, shows the length was taken as
		// unsigned, for both the array and the ByteCollection overloads.
		byte[] data = new byte[200];
		data[199] = 7;
		byte[] framed = new byte[201];
		NetworkBuffer.writeOpaque8(data, framed, 0);
		assertArrayEquals(data, NetworkBuffer.readOpaque8(framed, 0));
		ByteCollection collection = new ByteCollection();
		NetworkBuffer.writeOpaque8(data, collection);
		assertArrayEquals(data, NetworkBuffer.readOpaque8(collection, 0));
	}

	@Test
	public void timedSendsEachReportTheirOwnResult() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			// The connection completes in the listen backlog, so requests can be queued before
			// accept() is called.
			TcpSocket socket = Connect("127.0.0.1", server, false);
			// the first write blocks until the peer reads, so the second send waits behind it
			socket.sendAsync(Send("first", 5000, new byte[1 << 25]));
			socket.sendAsync(Send("second", 5000, new byte[1]));
			try (Socket peer = server.accept()) {
				// 1 << 25 is 33,554,432 bytes; reading exactly that plus one byte drains both
				// payloads before the peer closes.
				peer.getInputStream().readNBytes((1 << 25) + 1);
			}
			assertEquals(Arrays.asList("first success", "second success"), Await(2));
			socket.close();
		}
	}

	@Test
	public void timedReceivesEachGetTheirOwnDataOrEndOfStream() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			TcpSocket socket = Connect("127.0.0.1", server, false);
			try (Socket peer = server.accept()) {
				// two receives waiting at once
				socket.receiveAsync(Receive("first", 5000));
				socket.receiveAsync(Receive("second", 5000));
				// Each Await only paces the writes, so 'a' meets the first pending receive before
				// 'b' is sent.
				peer.getOutputStream().write('a');
				Await(1);
				peer.getOutputStream().write('b');
				Await(2);
				// data after a receive timed out goes to the next receive
				socket.receiveAsync(Receive("third", 100));
				Await(3);
				socket.receiveAsync(Receive("fourth", 5000));
				peer.getOutputStream().write('c');
				Await(4);
				// the peer closes during a receive
				socket.receiveAsync(Receive("fifth", 5000));
			}
			assertEquals(Arrays.asList("first success", "second success", "third failure", "fourth success", "fifth failure"), Await(5));
			socket.close();
		}
	}

	@Test
	public void secureSocketRefusesACertificateForAnotherHost() throws Exception {
		File store = File.createTempFile("peer", ".p12");
		// Only the unique name is kept; keytool then creates the store at that path.
		store.delete();
		store.deleteOnExit();
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(), "-storepass", "secret",
				"-alias", "peer", "-keyalg", "RSA", "-dname", "CN=other.example", "-ext", "SAN=dns:other.example").start().waitFor();
		KeyStore keys = KeyStore.getInstance(store, "secret".toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keys, "secret".toCharArray());
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
		trustManagers.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		// setDefault replaces the context for the whole JVM, not just this test.
		SSLContext.setDefault(context);
		// The same store is both key and trust material, so the chain is accepted. The only
		// mismatch left is the name: the socket dials localhost while the certificate names
		// other.example.
		try (final ServerSocket server = context.getServerSocketFactory().createServerSocket(0)) {
			new Thread(() -> {
				try (Socket peer = server.accept()) {
					peer.getInputStream().read();
				} catch (Exception e) {
				}
			}).start();
			TcpSocket socket = Connect("localhost", server, true);
			// A timeout of 0 makes getWillTimeout false, so this send asks for no timeout.
			socket.sendAsync(Send("first", 0, new byte[1]));
			assertEquals(Arrays.asList("first failure"), Await(1));
			socket.close();
		}
	}

	private TcpSocket Connect(String host, ServerSocket server, boolean secure) {
		TcpSocket socket = new TcpSocket(host, server.getLocalPort(), secure);
		socket.connectAsync(new TcpConnectArgs());
		return socket;
	}

	private TcpSendArgs Send(final String name, final int timeout, final byte[] buffer) {
		return new TcpSendArgs() {
			public byte[] getBuffer() { return buffer; }
			public int getTimeout() { return timeout; }
			public boolean getWillTimeout() { return timeout > 0; }
			public SingleAction<TcpSendSuccessArgs> getOnSuccess() { return args -> events.add(name + " success"); }
			public SingleAction<TcpSendFailureArgs> getOnFailure() { return args -> events.add(name + " failure"); }
		};
	}

	private TcpReceiveArgs Receive(final String name, final int timeout) {
		return new TcpReceiveArgs() {
			public int getTimeout() { return timeout; }
			// Always true, so each receive, including the 100 ms one, expires after its timeout.
			public boolean getWillTimeout() { return true; }
			public SingleAction<TcpReceiveSuccessArgs> getOnSuccess() { return args -> events.add(name + " success"); }
			public SingleAction<TcpReceiveFailureArgs> getOnFailure() { return args -> events.add(name + " failure"); }
		};
	}

	/** Waits up to two seconds for count events, then gives those seen. */
	private List<String> Await(int count) throws InterruptedException {
		// Forty 50 ms sleeps bound the wait at two seconds. It returns as soon as count events
		// exist; otherwise it returns the snapshot of what arrived, so a failing assertion shows
		// it.
		for (int i = 0; i < 40 && events.size() < count; i++) {
			Thread.sleep(50);
		}
		synchronized (events) {
			return new ArrayList<String>(events);
		}
	}
}
