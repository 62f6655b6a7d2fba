// Plays the part of the host platform, which is not here: reads a Configuracao and a Postagem
// from the JSON files named as arguments, sends the posting through the plug-in and prints what
// it wrote back, saving each label as etiqueta-<tracking code>.pdf.
package br.com.belrelia.jt.stub;

import br.com.belrelia.jt.api.jtTransporteImpl;
import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

public class ExemploHost {
	public static void main(String[] args) throws IOException {
		ObjectMapper json = new ObjectMapper();
		Configuracao configuracao = json.readValue(new File(args[0]), Configuracao.class);
		Postagem postagem = json.readValue(new File(args[1]), Postagem.class);
		try {
			new jtTransporteImpl(configuracao).enviarPostagem(postagem, null);
		} catch (TransporteException e) {
			System.out.println(e.getMessage() + (e.getCause() == null ? "" : e.getCause().getMessage()));
			System.exit(1);
		}
		for (ObjetoPostal objeto : postagem.getObjetoPostals()) {
			System.out.println(objeto.getCodigoRastreio() + " idPostagemItem " + objeto.getIdPostagemItem() + ": "
					+ objeto.getTransacaoApi().getMessage());
			Files.write(Path.of("etiqueta-" + objeto.getCodigoRastreio() + ".pdf"),
					Base64.getDecoder().decode(objeto.getEtiquetaBase64()));
		}
	}
}
