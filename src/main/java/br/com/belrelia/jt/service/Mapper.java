/*
 * Converts the transport module's posting and postal-object models into the J&T API models, with
 * one static mapper per target type and no shared state. fromObjetoPostalToObjetoJt is the entry
 * point for an object: it calls the recipient, national and dimension mappers on the same source
 * and nests their results. The sender is built separately, from the posting and its configuration.
 * Nullable text fields pass through Util.coalesce with an empty-string default, CEPs are reduced
 * to digits, and amounts and sizes are written with two decimals and a comma.
 */
package br.com.belrelia.jt.service;

import br.com.belrelia.jt.api.model.Destinatario;
import br.com.belrelia.jt.api.model.DimensaoObjeto;
import br.com.belrelia.jt.api.model.Nacional;
import br.com.belrelia.jt.api.model.Remetente;
import br.com.belrelia.jt.api.util.Util;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;

import java.util.Locale;

public class Mapper {
	/**
	 * The fixed pt-BR locale keeps formatting independent of the JVM default, so 13.5 becomes
	 * "13,50" rather than "13.50".
	 */
	private static final Locale LOCALE_BR = Locale.forLanguageTag("pt-BR");

	/**
	 * Builds the sender from the contract identifiers in the configuration and the name, address
	 * and contact data in the posting. The posting's sender and its address are dereferenced
	 * directly, so both must be non-null.
	 */
	public static Remetente fromPostagemToRemetente(Postagem postagem, Configuracao cfg) {
		Remetente rem = new Remetente();
		rem.setNumeroContrato(Util.coalesce(cfg.getContrato(), ""));
		rem.setNumeroDiretoria(Util.coalesce(cfg.getNumeroDiretoria(), ""));
		rem.setCodigoAdministrativo(Util.coalesce(cfg.getCodigoAdministrativo(), ""));
		rem.setNomeRemetente(Util.coalesce(postagem.getRemetente().getNome(), ""));
		rem.setLogradouroRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getLogradouro(), ""));
		rem.setNumeroRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getNumero(), ""));
		rem.setComplementoRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getComplemento(), ""));
		rem.setBairroRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getBairro(), ""));
		// Keeps only digits, so a formatted CEP such as "01310-100" is sent as "01310100".
		rem.setCepRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getCep(), "").replaceAll("\\D", ""));
		rem.setCidadeRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getCidade(), ""));
		rem.setUfRemetente(Util.coalesce(postagem.getRemetente().getEndereco().getUf(), ""));
		rem.setTelefoneRemetente(Util.coalesce(postagem.getRemetente().getTelefone(), ""));
		rem.setEmailRemetente(Util.coalesce(postagem.getRemetente().getEmail(), ""));
		// The sender's CNPJ fills the combined CPF/CNPJ field.
		rem.setCpfCnpjRemetente(Util.coalesce(postagem.getRemetente().getCnpj(), ""));
		rem.setCelularRemetente(Util.coalesce(postagem.getRemetente().getTelefone(), ""));
		// The prohibited-content acknowledgement is set to "S" unconditionally.
		rem.setCienciaConteudoProibido("S");
		rem.setFaxRemetente("");
		rem.setEmailRemetente("");
		rem.setCelularRemetente("");
		return rem;
	}

	/**
	 * Fills only the recipient's name, phones, street, number, complement and CPF/CNPJ. The
	 * district, city, UF and CEP of the same recipient go into the Nacional block instead.
	 */
	public static Destinatario fromObjetoPostalToDestinatario(ObjetoPostal obj) {
		Destinatario dest = new Destinatario();
		dest.setNomeDestinatario(Util.coalesce(obj.getDestinatario().getNome(), ""));
		dest.setTelefoneDestinatario(Util.coalesce(obj.getDestinatario().getTelefone(), ""));
		// The single recipient phone fills both the phone and the mobile fields.
		dest.setCelularDestinatario(Util.coalesce(obj.getDestinatario().getTelefone(), ""));
		dest.setLogradouroDestinatario(Util.coalesce(obj.getDestinatario().getEndereco().getLogradouro(), ""));
		dest.setComplementoDestinatario(Util.coalesce(obj.getDestinatario().getEndereco().getComplemento(), ""));
		dest.setNumeroEndDestinatario(Util.coalesce(obj.getDestinatario().getEndereco().getNumero(), ""));
		dest.setCpfCnpjDestinatario(Util.coalesce(obj.getDestinatario().getCpfCnpj(), ""));
		return dest;
	}

	public static Nacional fromObjetoPostalToNacional(ObjetoPostal obj) {
		Nacional nac = new Nacional();
		nac.setBairroDestinatario(Util.coalesce(obj.getDestinatario().getEndereco().getBairro(), ""));
		nac.setCidadeDestinatario(Util.coalesce(obj.getDestinatario().getEndereco().getCidade(), ""));
		nac.setUfDestinatario(Util.coalesce(obj.getDestinatario().getEndereco().getUf(), ""));
		// Non-digits must be stripped before the check-digit loop, because that loop parses each
		// character as an integer and a hyphen would throw NumberFormatException.
		nac.setCepDestinatario(Util.coalesce(obj.getDestinatario().getEndereco().getCep(), "").replaceAll("[^0-9]", ""));
		nac.setCodigoUsuarioPostal("");
		nac.setCentroCustoCliente("");
		nac.setNumeroNotaFiscal(Util.coalesce(obj.getNumeroNotaFiscal().toString(), ""));
		nac.setSerieNotaFiscal(Util.coalesce(obj.getSerieNotaFiscal(), ""));
		// %.2f with pt-BR gives a comma, which matches the fixed "0,00" values.
		nac.setValorNotaFiscal(String.format(LOCALE_BR, "%.2f", obj.getValorNotaFiscal().doubleValue()));
		// Every object gets this fixed invoice nature.
		nac.setNaturezaNotaFiscal("Venda consumidor");
		nac.setDescricaoObjeto("");
		// The amount to collect reuses the charged value, formatted the same way as the invoice
		// value.
		nac.setValorAcobrar(String.format(LOCALE_BR, "%.2f", obj.getValorCobrado().doubleValue()));
		// The check digit takes the digit sum up to the next multiple of ten: "01310100" sums to 6
		// and gives "4", "99999999" sums to 72 and gives "8". An empty CEP gives "0".
		char[] caracteresCep = nac.getCepDestinatario().toCharArray();
		int[] digitosCep = new int[caracteresCep.length];
		int aux = 0;
		int subtrair = 20;
		
		// Sum of the destination CEP digits; its last digit is subtracted from 20, modulo 10
		for(int i = 0; i < caracteresCep.length; i++) {
			digitosCep[i] = Integer.parseInt(String.valueOf(caracteresCep[i]));
			aux = aux + digitosCep[i];
			System.out.println(digitosCep[i]);
		}
		// The outer % 10 turns a sum already ending in 0 into "0" instead of "10": a sum of 30
		// gives (20 - 0) % 10 = 0.
		aux = (subtrair - aux % 10) % 10;
		nac.setValidaCepDestino(String.valueOf(aux));
		
		return nac;
	}

	/**
	 * The object type is fixed to "002" and the diameter to "0,00". Height, width and length use
	 * pt-BR two decimals, so a height of 10.5 becomes "10,50".
	 */
	public static DimensaoObjeto fromObjetoPostalToDimensao(ObjetoPostal obj) {
		DimensaoObjeto dim = new DimensaoObjeto();
		dim.setTipoObjeto("002");
		dim.setDimensaoAltura(String.format(LOCALE_BR, "%.2f", obj.getAltura().doubleValue()));
		dim.setDimensaoLargura(String.format(LOCALE_BR, "%.2f", obj.getLargura().doubleValue()));
		dim.setDimensaoComprimento(String.format(LOCALE_BR, "%.2f", obj.getComprimento().doubleValue()));
		dim.setDimensaoDiametro("0,00");
		return dim;
	}

	/**
	 * Combines recipient, national, dimension and postal fields into one JT object; every amount
	 * and size goes through the same pt-BR %.2f.
	 */
	public static br.com.belrelia.jt.api.model.ObjetoPostal fromObjetoPostalToObjetoJt(ObjetoPostal obj, Postagem post) {
		// The name is fully qualified because the imported ObjetoPostal is the transport-side
		// source model, which has the same simple name.
		br.com.belrelia.jt.api.model.ObjetoPostal objetoJt = new br.com.belrelia.jt.api.model.ObjetoPostal();
		objetoJt.setNumeroEtiqueta(Util.coalesce(obj.getCodigoRastreio(), ""));
		objetoJt.setCodigoServicoPostagem(Util.coalesce(obj.getCodigoServico(), ""));
		objetoJt.setCubagem("0,00");
		// Weight goes through toString rather than the pt-BR %.2f used for sizes and amounts, so
		// its separator and number of decimals follow the source type.
		objetoJt.setPeso(obj.getPeso().toString());
		// Each nested block is rebuilt from the same source object, so the recipient, CEP, invoice
		// and size rules stay in their own mappers.
		objetoJt.setDestinatario(fromObjetoPostalToDestinatario(obj));
		objetoJt.setNacional(fromObjetoPostalToNacional(obj));
		objetoJt.setDimensaoObjeto(fromObjetoPostalToDimensao(obj));
		// The posting date is left empty and the processing status starts at "0".
		objetoJt.setDataPostagemSara("");
		objetoJt.setStatusProcessamento("0");
		objetoJt.setNumeroComprovantePostagem(Util.coalesce(obj.getComprovantePostagem(), ""));
		objetoJt.setValorCobrado(String.format(LOCALE_BR, "%.2f", obj.getValorCobrado().doubleValue()));
		
		return objetoJt;
	}

	public static void main(String[] args) {
		System.out.println(String.format("%.2f", 13.87));
	}

}
