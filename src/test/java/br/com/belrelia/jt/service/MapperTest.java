package br.com.belrelia.jt.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.belrelia.jt.api.model.Nacional;
import br.com.belrelia.jt.api.model.Remetente;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;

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
		assertEquals("", rem.getNumeroDiretoria());
		assertEquals("01310100", rem.getCepRemetente());
		assertEquals("(11) 3333-4444", rem.getTelefoneRemetente());
		assertEquals("", rem.getEmailRemetente());
		assertEquals("", rem.getCelularRemetente());
		assertEquals("", rem.getFaxRemetente());
		assertEquals("S", rem.getCienciaConteudoProibido());

		postagem.getRemetente().getEndereco().setCep(null);
		assertEquals("", Mapper.fromPostagemToRemetente(postagem, cfg).getCepRemetente());
	}

	@Test
	void validaCepDestinoIsTwentyLessTheDigitSum() {
		ObjetoPostal objeto = postagem.getObjetoPostals().get(0);
		Nacional nac = Mapper.fromObjetoPostalToNacional(objeto);
		assertEquals("22240003", nac.getCepDestinatario());
		assertEquals("7", nac.getValidaCepDestino());

		objeto.getDestinatario().getEndereco().setCep(null);
		assertEquals("20", Mapper.fromObjetoPostalToNacional(objeto).getValidaCepDestino());
	}
}
