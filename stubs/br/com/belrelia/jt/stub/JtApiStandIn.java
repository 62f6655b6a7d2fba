// Stand-in for the J&T order API server, which can't be had here: a small HTTP server on localhost
// that checks a create-order request as jtService and enviarPostagem send it, and answers from it.
package br.com.belrelia.jt.stub;

import br.com.belrelia.transporte.api.model.Configuracao;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static java.nio.charset.StandardCharsets.UTF_8;

public class JtApiStandIn {
	private static final String SALT = "jadada236t2";
	private final ObjectMapper json = new ObjectMapper();
	private final AtomicLong pedidos = new AtomicLong();
	private final long inicio = System.currentTimeMillis() / 1000;
	private final Configuracao conta;
	private final HttpServer server;

	/** Serves the account usuario (apiAccount), senha and codigoAutorizadorPostagem (private key) of conta. */
	public JtApiStandIn(Configuracao conta, int porta) throws IOException {
		this.conta = conta;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		// Every path on this server is handled as a create-order request, whereas the real order
		// API serves its other operations, such as cancelling or tracking, at paths of their own.
		server.createContext("/", this::atende);
		server.start();
	}

	/** Reads the configuration file that the example reads, and listens on the port of its url. */
	public static void main(String[] args) throws IOException {
		Configuracao conta = new ObjectMapper().readValue(new File(args[0]), Configuracao.class);
		new JtApiStandIn(conta, URI.create(conta.getUrl()).getPort());
		System.out.println("J&T API stand-in at " + conta.getUrl() + " for account " + conta.getUsuario());
	}

	public int getPorta() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void atende(HttpExchange troca) throws IOException {
		String biz = null;
		for (String campo : new String(troca.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			if (campo.startsWith("bizContent=")) {
				biz = URLDecoder.decode(campo.substring("bizContent=".length()), UTF_8);
			}
		}
		Object resposta;
		try {
			JsonNode pedido = confere(troca.getRequestMethod(), troca.getRequestHeaders(), biz);
			String txlogisticId = pedido.get("txlogisticId").asText();
			String billCode = "JT" + inicio + pedidos.incrementAndGet();
			System.out.println("accepted " + txlogisticId + " billCode " + billCode);
			resposta = Map.of("msg", "success", "data",
					Map.of("orderList", List.of(Map.of("txlogisticId", txlogisticId, "billCode", billCode))));
		} catch (IllegalArgumentException | IOException e) {
			System.out.println("rejected: " + e.getMessage());
			resposta = Map.of("msg", e.getMessage());
		}
		System.out.println("bizContent: " + biz);
		byte[] corpo = json.writeValueAsBytes(resposta);
		troca.getResponseHeaders().add("Content-Type", "application/json");
		troca.sendResponseHeaders(200, corpo.length);
		troca.getResponseBody().write(corpo);
		troca.close();
	}

	/** Returns the order when the request passes every check, else throws naming the fault. */
	private JsonNode confere(String metodo, Headers headers, String biz) throws IOException {
		if (!"POST".equals(metodo) || biz == null) {
			throw new IllegalArgumentException("expected a POST with the form field bizContent");
		}
		if (!conta.getUsuario().equals(headers.getFirst("apiAccount"))) {
			throw new IllegalArgumentException("unknown apiAccount " + headers.getFirst("apiAccount"));
		}
		if (headers.getFirst("timestamp") == null) {
			throw new IllegalArgumentException("missing timestamp header");
		}
		if (!md5Base64(biz + conta.getCodigoAutorizadorPostagem()).equals(headers.getFirst("digest"))) {
			throw new IllegalArgumentException("header digest does not match bizContent");
		}
		JsonNode pedido = json.readTree(biz);
		String senha = HexFormat.of().withUpperCase().formatHex(md5(conta.getSenha() + SALT));
		if (!md5Base64(pedido.path("customerCode").asText() + senha + conta.getCodigoAutorizadorPostagem())
				.equals(pedido.path("digest").asText())) {
			throw new IllegalArgumentException("order digest does not match: wrong customerCode or password");
		}
		if (pedido.path("txlogisticId").asText().isEmpty()) {
			throw new IllegalArgumentException("missing txlogisticId");
		}
		return pedido;
	}

	private static String md5Base64(String texto) {
		return Base64.getEncoder().encodeToString(md5(texto));
	}

	private static byte[] md5(String texto) {
		try {
			return MessageDigest.getInstance("MD5").digest(texto.getBytes(UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
