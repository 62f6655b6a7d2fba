/*
 * Runs enviarPostagem end to end against a JtApiStandIn on localhost, reading the configuration
 * and the posting from the JSON files under stubs. Before each test the server starts and the
 * configuration's url is pointed at it; after each test it stops. The first test reads the orders
 * back from the lines the server prints to System.out, and the second reads the server's rejection
 * message.
 */
package br.com.belrelia.jt.api;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belrelia.jt.stub.JtApiStandIn;
import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EnviarPostagemTest {
	private final ObjectMapper json = new ObjectMapper();
	private JtApiStandIn standIn;
	private Configuracao configuracao;
	private Postagem postagem;

	@BeforeEach
	void iniciaStandIn() throws Exception {
		// The server gets its own Configuracao read from the same file, so a test can change
		// configuracao, as setSenha does below, without changing what the server accepts; port 0
		// lets the system choose a free port, read back through getPorta.
		standIn = new JtApiStandIn(json.readValue(new File("stubs/configuracao.json"), Configuracao.class), 0);
		configuracao = json.readValue(new File("stubs/configuracao.json"), Configuracao.class);
		configuracao.setUrl("http://localhost:" + standIn.getPorta() + "/api/order/addOrder");
		postagem = json.readValue(new File("stubs/postagem.json"), Postagem.class);
	}

	@AfterEach
	void paraStandIn() {
		standIn.stop();
	}

	@Test
	void eachObjectGetsItsOwnTrackingCodeAndLabel() throws Exception {
		PrintStream saida = System.out;
		ByteArrayOutputStream impresso = new ByteArrayOutputStream();
		// The server runs in this JVM and prints each order to this stream; the finally puts the
		// real stream back even when enviarPostagem throws.
		System.setOut(new PrintStream(impresso, true, UTF_8));
		try {
			new jtTransporteImpl(configuracao).enviarPostagem(postagem, null);
		} finally {
			System.setOut(saida);
		}
		// The stand-in prints each order it gets: the second object has no items, nor has its order.
		String prefixo = "bizContent: ";
		// Each line "bizContent: {...}" is cut down to its order JSON, kept in the order the
		// server printed them.
		List<String> pedidos = impresso.toString(UTF_8).lines().filter(l -> l.startsWith(prefixo))
				.map(l -> l.substring(prefixo.length())).toList();
		assertTrue(json.readTree(pedidos.get(0)).has("items"));
		assertFalse(json.readTree(pedidos.get(1)).has("items"), pedidos.get(1));
		List<ObjetoPostal> objetos = postagem.getObjetoPostals();
		// The server builds each code from its start time in seconds and a counter, so the first
		// and second orders get JT plus seconds plus 1, then plus 2.
		assertNotEquals(objetos.get(0).getCodigoRastreio(), objetos.get(1).getCodigoRastreio());
		for (ObjetoPostal objeto : objetos) {
			assertEquals(objeto.getCodigoPedido(), objeto.getIdPostagemItem());
			assertTrue(objeto.getTransacaoApi().isSuccess());
			// The label comes back as a Base64-encoded PDF; its first page must show the object's
			// tracking code and the recipient's name.
			PdfReader pdf = new PdfReader(Base64.getDecoder().decode(objeto.getEtiquetaBase64()));
			String texto = new PdfTextExtractor(pdf).getTextFromPage(1);
			assertTrue(texto.contains(objeto.getCodigoRastreio()), texto);
			assertTrue(texto.contains(objeto.getDestinatario().getNome()), texto);
		}
	}

	@Test
	void wrongPasswordIsRejectedWithTheServersMessage() throws Exception {
		// The server checks the order digest against its own password, so only that check fails;
		// the header digest is built without the password and still matches.
		configuracao.setSenha("senha-errada");
		TransporteException e = assertThrows(TransporteException.class,
				() -> new jtTransporteImpl(configuracao).enviarPostagem(postagem, null));
		String causa = e.getCause().getMessage();
		assertTrue(causa.startsWith("order digest does not match"), causa);
		// The rejected order follows the message: the receiver's area code is cut from its own phone,
		// and translate, like sender, carries the sender's phone.
		JsonNode pedido = json.readTree(causa.substring(causa.indexOf(';') + 1));
		assertEquals("21", pedido.path("receiver").path("areaCode").asText());
		assertEquals("11 33334444", pedido.path("translate").path("phone").asText());
		assertEquals("11", pedido.path("translate").path("areaCode").asText());
		// A rejected posting writes no tracking code back to the first object.
		assertNull(postagem.getObjetoPostals().get(0).getCodigoRastreio());
	}
}
