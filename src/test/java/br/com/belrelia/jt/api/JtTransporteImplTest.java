/*
 * Checks jtTransporteImpl's digest helpers against known outputs and the fixed answers of its
 * other ITransporte methods, using an empty Configuracao and no server.
 */
package br.com.belrelia.jt.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.Configuracao;

import org.junit.jupiter.api.Test;

class JtTransporteImplTest {
	private final jtTransporteImpl transporte = new jtTransporteImpl(new Configuracao());

	@Test
	void digestsMatchMd5sumAndBase64() throws Exception {
		// Expected values from md5sum, openssl md5 -binary | base64 and base64 over the same bytes.
		assertEquals("bd8360d540b0fc324a9f19ffee33e266", transporte.calculaMd5("senha123jadada236t2"));
		// The "ã" makes the result depend on the charset that turns the text into bytes.
		assertEquals("43754691d8de32f6996e507821513da5", transporte.calculaMd5("Pedido São Paulo"));
		assertEquals("Q3VGkdjeMvaZblB4IVE9pQ==", transporte.calculaMd5Base64("Pedido São Paulo"));
		assertEquals("Yml6Q29udGVudA==", transporte.calculaBase64("bizContent"));
	}

	@Test
	void declaredAnswersOfThisCarrier() throws Exception {
		// This carrier offers no tracking codes in advance, and tracking answers with an empty
		// collection.
		assertFalse(transporte.isGeraCodigoRastreio());
		assertTrue(transporte.getCodigoRastreio(null).isEmpty());
		assertTrue(transporte.rastreio("JT1").isEmpty());
		// Cancelling reports true for any code.
		assertTrue(transporte.cancelarEntrega("JT1", 1L, "", ""));
		// Looking a posting up by its code is not supported and throws.
		assertThrows(TransporteException.class, () -> transporte.consultarPostagem(1L));
	}
}
