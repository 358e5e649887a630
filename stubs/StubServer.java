// Stand-in for the settings server at https://config.example/ (MyHelper's settings address and the
// web product list), which can't be had here. Serves the files of a folder by path (the query is
// ignored), 404 for anything else, over HTTPS on 127.0.0.1:443 with stubs/config.p12, a self-signed
// certificate for config.example (password: stubpass).
// Start from the project's folder: java stubs/StubServer.java [folder, default stubs/www]
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	public static void main(String[] args) throws Exception {
		Path root = Paths.get(args.length > 0 ? args[0] : "stubs/www").toAbsolutePath().normalize();
		char[] password = "stubpass".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Paths.get("stubs/config.p12"))) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			boolean found = file.startsWith(root) && Files.isRegularFile(file);
			byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes(StandardCharsets.UTF_8);
			if (found && Files.probeContentType(file) != null) {
				exchange.getResponseHeaders().set("Content-Type", Files.probeContentType(file));
			}
			exchange.sendResponseHeaders(found ? 200 : 404, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("serving " + root + " at https://127.0.0.1:443/");
	}
}
