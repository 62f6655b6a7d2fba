/*
 * Checks Mapper's conversions from the host Postagem to the carrier's Remetente, Nacional and
 * ObjetoPostal. Each test reads a fresh posting from stubs/postagem.json, so changes such as a
 * null or new CEP do not carry over to the next test.
 */
package br.com.belrelia.jt.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.belrelia.jt.api.model.Nacional;
import br.com.belrelia.jt.api.model.Remetente;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MapperTest {
	private Postagem postagem;

	@BeforeEach
	void lePostagemDeExemplo() throws Exception {
		postagem = new ObjectMapper().readValue(new File("stubs/postagem.json"), Postagem.class);
	}

	@Test
	void remetenteTakesCodesFromSettingsAndLeavesContactsEmpty() {
		Configuracao cfg = new Configuracao();
		cfg.setContrato("9912345678");
		Remetente rem = Mapper.fromPostagemToRemetente(postagem, cfg);
		assertEquals("9912345678", rem.getNumeroContrato());
		// numeroDiretoria is not set on cfg and comes out as an empty string.
		assertEquals("", rem.getNumeroDiretoria());
		assertEquals("01310100", rem.getCepRemetente());
		assertEquals("(11) 3333-4444", rem.getTelefoneRemetente());
		assertEquals("", rem.getEmailRemetente());
		assertEquals("", rem.getCelularRemetente());
		assertEquals("", rem.getFaxRemetente());
		assertEquals("S", rem.getCienciaConteudoProibido());

		// A missing CEP also maps to an empty string.
		postagem.getRemetente().getEndereco().setCep(null);
		assertEquals("", Mapper.fromPostagemToRemetente(postagem, cfg).getCepRemetente());
	}

	@Test
	void validaCepDestinoTakesTheDigitSumToTheNextTen() {
		ObjetoPostal objeto = postagem.getObjetoPostals().get(0);
		Nacional nac = Mapper.fromObjetoPostalToNacional(objeto);
		assertEquals("22240003", nac.getCepDestinatario());
		// Digits 2+2+2+4+0+0+0+3 sum to 13; the next ten is 20, and 20 - 13 = 7.
		assertEquals("7", nac.getValidaCepDestino());

		objeto.getDestinatario().getEndereco().setCep("99999-999");
		// The hyphen is skipped: eight nines sum to 72, and 80 - 72 = 8; a null CEP gives "0".
		assertEquals("8", Mapper.fromObjetoPostalToNacional(objeto).getValidaCepDestino());
		objeto.getDestinatario().getEndereco().setCep(null);
		assertEquals("0", Mapper.fromObjetoPostalToNacional(objeto).getValidaCepDestino());
	}

	@Test
	void amountsAndSizesTakeTheDecimalCommaWhateverTheDefaultLocale() {
		Locale padrao = Locale.getDefault();
		// Under Locale.US a default format would give "49.90", so the expected comma must come
		// from Mapper itself; the finally restores the default for the other tests.
		Locale.setDefault(Locale.US);
		try {
			br.com.belrelia.jt.api.model.ObjetoPostal objetoJt =
					Mapper.fromObjetoPostalToObjetoJt(postagem.getObjetoPostals().get(1), postagem);
			assertEquals("49,90", objetoJt.getNacional().getValorNotaFiscal());
			assertEquals("0,00", objetoJt.getValorCobrado());
			assertEquals("15,00", objetoJt.getDimensaoObjeto().getDimensaoLargura());
		} finally {
			Locale.setDefault(padrao);
		}
	}
}
