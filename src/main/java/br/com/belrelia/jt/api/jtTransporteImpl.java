/*
 * Implements the carrier interface for one carrier's order API: the constructor captures the
 * configuration, and enviarPostagem turns a Postagem into one JSON order per postal object. For
 * each object it signs the request with MD5-based digests and posts it through
 * jtService.CreateOrder. On success it writes the returned tracking code and id back, along with a
 * Base64 PDF label filled from the relatorio/jt.jrxml report. The remaining interface methods do
 * no remote work: they return empty or fixed values, or throw.
 */
package br.com.belrelia.jt.api;

import br.com.belrelia.jt.api.model.ImprimeRalatorioEtiqueta;
import br.com.belrelia.jt.model.request.pedido.Item;
import br.com.belrelia.jt.model.request.pedido.Order;
import br.com.belrelia.jt.model.request.pedido.Receiver;
import br.com.belrelia.jt.model.request.pedido.Sender;
import br.com.belrelia.jt.model.request.pedido.Translate;
import br.com.belrelia.jt.model.response.pedido.OrderResponse;
import br.com.belrelia.jt.service.Mapper;
import br.com.belrelia.jt.service.jtService;
import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ConsultaEtiqueta;
import br.com.belrelia.transporte.api.model.DetalheRastreio;
import br.com.belrelia.transporte.api.model.ItemPostal;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;
import br.com.belrelia.transporte.api.model.TransacaoApi;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class jtTransporteImpl implements ITransporte {

	private Logger logger = LogManager.getLogger(this.getClass());

	/**
	 * Holds the same value as configuracao.getCodigoAutorizadorPostagem(); enviarPostagem reads
	 * that value through configuracao rather than through this field.
	 */
	protected String token;
	protected String contrato;
	protected Configuracao configuracao;

	/**
	 * The configuration is dereferenced immediately, so passing null throws NullPointerException
	 * here rather than later.
	 */
	public jtTransporteImpl(Configuracao configuracao) {
		this.token = configuracao.getCodigoAutorizadorPostagem();
		this.contrato = configuracao.getContrato();
		this.configuracao = configuracao;
	}

	/**
	 * Returns a new empty list on each call, because this carrier's tracking codes come back in
	 * the CreateOrder response inside enviarPostagem.
	 */
	@Override
	public Collection<String> getCodigoRastreio(ConsultaEtiqueta consultaEtiqueta) throws TransporteException {
		return new ArrayList<String>();
	}

	@Override
	public boolean isGeraCodigoRastreio() {
		return false;
	}

	/**
	 * Sends one order per ObjetoPostal. The same Order instance is reused, and each pass
	 * overwrites receiver, translate, items, invoice and digest before serializing. On success the
	 * tracking code, id and label are written back into the given objects.
	 */
	@Override
	public Postagem enviarPostagem(Postagem postagem, String nrMatriculaEntregador) throws TransporteException {
		// Every failure inside, including the TransporteException thrown when the carrier rejects
		// an order, is rewrapped below with a generic message and the original as cause.
		try {
			Order order = new Order();
			Sender sender = new Sender();
			// String concatenation writes a null address part as the text null, and strLeft later
			// cuts the result to 300 characters.
			String endereco = postagem.getRemetente().getEndereco().getLogradouro() + " "
					+ postagem.getRemetente().getEndereco().getNumero() + " "
					+ postagem.getRemetente().getEndereco().getComplemento() + " "
					+ postagem.getRemetente().getEndereco().getBairro() + " "
					+ postagem.getRemetente().getEndereco().getCidade() + " "
					+ postagem.getRemetente().getEndereco().getUf() + " "
					+ postagem.getRemetente().getEndereco().getCep();
			String telefone = "";
			if (postagem.getRemetente().getTelefone() != null) {
				// Only parentheses and hyphens are removed, so "(11) 9999-0000" becomes "11
				// 99990000" with the space kept.
				telefone = postagem.getRemetente().getTelefone().replace("(", "").replace(")", "").replace("-", "");
			} else {
				telefone = "NO NUMBER";
			}

			sender.setName(strLeft(postagem.getRemetente().getNome(), 32));
			sender.setCompany(strLeft(postagem.getRemetente().getNome(), 100));
			// Keeps digits only, so "01310-100" becomes "01310100"; a null CEP throws and is
			// wrapped as a TransporteException.
			sender.setPostCode(postagem.getRemetente().getEndereco().getCep().replaceAll("\\D", ""));
			sender.setMailBox(strLeft(postagem.getRemetente().getEmail(), 150));
			sender.setTaxNumber(postagem.getRemetente().getCnpj().replaceAll("\\D", ""));
			sender.setPhone(telefone);
			sender.setProv(strLeft(postagem.getRemetente().getEndereco().getUf(), 30));
			sender.setCity(strLeft(postagem.getRemetente().getEndereco().getCidade(), 100));
			sender.setArea(strLeft(postagem.getRemetente().getEndereco().getBairro(), 100));
			sender.setStreet(strLeft(postagem.getRemetente().getEndereco().getLogradouro(), 100));
			sender.setStreetNumber(strLeft(postagem.getRemetente().getEndereco().getNumero(), 32));
			sender.setAddress(strLeft(endereco, 300));
			// Takes the first two characters of the cleaned phone: "11 99990000" gives "11", and
			// the fallback "NO NUMBER" gives "NO".
			sender.setAreaCode(strLeft(telefone, 2));
			sender.setIeNumber(postagem.getRemetente().getIe());

			order.setSender(sender);

			for (ObjetoPostal objetoPostal : postagem.getObjetoPostals()) {

				String enderecoReceiver = objetoPostal.getDestinatario().getEndereco().getLogradouro() + " "
						+ objetoPostal.getDestinatario().getEndereco().getNumero() + " "
						+ objetoPostal.getDestinatario().getEndereco().getComplemento() + " "
						+ objetoPostal.getDestinatario().getEndereco().getBairro() + " "
						+ objetoPostal.getDestinatario().getEndereco().getCidade() + " "
						+ objetoPostal.getDestinatario().getEndereco().getUf() + " "
						+ objetoPostal.getDestinatario().getEndereco().getCep();
				// The shared telefone variable is overwritten with the receiver's phone here,
				// which is why translate below copies the phone from sender instead of reading
				// this variable.
				telefone = "";
				if (objetoPostal.getDestinatario().getTelefone() != null) {
					telefone = objetoPostal.getDestinatario().getTelefone().replace("(", "").replace(")", "").replace("-", "");
				} else {
					telefone = "NO NUMBER";
				}

				Receiver receiver = new Receiver();
				receiver.setName(strLeft(objetoPostal.getDestinatario().getNome(), 32));
				receiver.setCompany(strLeft(objetoPostal.getDestinatario().getNome(), 100));
				receiver.setPostCode(objetoPostal.getDestinatario().getEndereco().getCep().replaceAll("\\D", ""));
				receiver.setMailBox(strLeft(objetoPostal.getDestinatario().getEmail(), 150));
				receiver.setTaxNumber(objetoPostal.getDestinatario().getCpfCnpj().replaceAll("\\D", ""));
				// The mobile field gets the raw phone, which may be null or still contain
				// punctuation, unlike phone.
				receiver.setMobile(objetoPostal.getDestinatario().getTelefone());
				receiver.setPhone(telefone);
				// The receiver's province, city and district are cut to 32 characters, while the
				// matching sender and translate fields allow 30 or 100.
				receiver.setProv(strLeft(objetoPostal.getDestinatario().getEndereco().getUf(), 32));
				receiver.setCity(strLeft(objetoPostal.getDestinatario().getEndereco().getCidade(), 32));
				receiver.setArea(strLeft(objetoPostal.getDestinatario().getEndereco().getBairro(), 32));
				receiver.setStreet(strLeft(objetoPostal.getDestinatario().getEndereco().getLogradouro(), 100));
				receiver.setStreetNumber(strLeft(objetoPostal.getDestinatario().getEndereco().getNumero(), 32));
				receiver.setAddress(strLeft(enderecoReceiver, 300));
				receiver.setAreaCode(strLeft(telefone, 2));

				// Rebuilt on every pass from the sender's data, so each order carries the same
				// translate block as the first.
				Translate translate = new Translate();
				translate.setName(strLeft(postagem.getRemetente().getNome(), 32));
				translate.setCompany(strLeft(postagem.getRemetente().getNome(), 100));
				translate.setPostCode(postagem.getRemetente().getEndereco().getCep().replaceAll("\\D", ""));
				translate.setMailBox(strLeft(postagem.getRemetente().getEmail(), 150));
				translate.setTaxNumber(postagem.getRemetente().getCnpj().replaceAll("\\D", ""));
				translate.setPhone(sender.getPhone());
				translate.setProv(strLeft(postagem.getRemetente().getEndereco().getUf(), 30));
				translate.setCity(strLeft(postagem.getRemetente().getEndereco().getCidade(), 100));
				translate.setArea(strLeft(postagem.getRemetente().getEndereco().getBairro(), 100));
				translate.setStreet(strLeft(postagem.getRemetente().getEndereco().getLogradouro(), 100));
				translate.setStreetNumber(strLeft(postagem.getRemetente().getEndereco().getNumero(), 32));
				translate.setAddress(strLeft(endereco, 300));
				translate.setAreaCode(sender.getAreaCode());
				translate.setIeNumber(postagem.getRemetente().getIe());

				// The reset stops a previous object's items from leaking into this order; with
				// NON_NULL inclusion below, an order without items omits the field from the JSON.
				order.setItems(null);
				if (!objetoPostal.getItens().isEmpty()) {
					List<Item> itens = new ArrayList<>();
					for (ItemPostal itemPostal : objetoPostal.getItens()) {
						Item item = new Item();
						item.setDesc(strLeft(itemPostal.getDescricao(), 100));
						item.setItemName(strLeft(itemPostal.getDescricao(), 30));
						item.setItemNcm(itemPostal.getNcm());
						item.setItemType(itemPostal.getTipo());
						// A null item number throws NullPointerException and aborts the whole
						// send.
						item.setNumber(itemPostal.getNumber().toString());

						itens.add(item);
					}
					order.setItems(itens);
				}

				order.setReceiver(receiver);
				order.setTranslate(translate);

				// cipherText is the upper-case hex MD5 of the password plus a fixed suffix, and
				// digest is the Base64 MD5 of identifier, cipherText and authorization code
				// concatenated in that order.
				String cipherText = calculaMd5(configuracao.getSenha() + "jadada236t2").toUpperCase();
				String digest = calculaMd5Base64(configuracao.getIdentificador() + cipherText + configuracao.getCodigoAutorizadorPostagem());
				order.setCustomerCode(configuracao.getIdentificador());
				order.setDigest(digest);
				order.setTxlogisticId(objetoPostal.getCodigoPedido().toString());
				order.setExpressType("EZ");
				order.setOrderType(2);
				order.setServiceType("02");
				order.setDeliveryType("03");
				order.setPayType("PP_PM");
				order.setGoodsType("bm000006");
				// intValue truncates toward zero, so a weight of 1.9 is sent as 1.
				order.setWeight(objetoPostal.getPeso().intValue());
				order.setTotalQuantity(1);
				// The invoice number and value are converted with toString, so null values throw
				// and abort the send.
				order.setInvoiceNumber(objetoPostal.getNumeroNotaFiscal().toString());
				order.setInvoiceSerialNumber(objetoPostal.getSerieNotaFiscal());
				order.setInvoiceMoney(objetoPostal.getValorNotaFiscal().toString());
				order.setTaxCode(objetoPostal.getCodigoPedido().toString());
				order.setInvoiceAccessKey(objetoPostal.getChaveNotaFiscal());
				// A missing issue date is sent as the current time, via formataData.
				order.setInvoiceIssueDate(formataData(objetoPostal.getDataEmissaonota()));

				ObjectMapper mapper = new ObjectMapper();
				// Null fields are left out of the JSON, so the header digest below covers only the
				// fields that were actually set.
				mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
				String json = mapper.writeValueAsString(order);

				// The header signs the exact serialized text, so the JSON must not change between
				// this line and the request.
				String digestHeader = calculaMd5Base64(json + configuracao.getCodigoAutorizadorPostagem());

				OrderResponse response = jtService.CreateOrder(configuracao.getUsuario(), json, digestHeader,
						configuracao.getUrl());
				// A null msg throws NullPointerException, which is wrapped like any other failure.
				if (response.getMsg().equalsIgnoreCase("success")) {
					// Reads only the first entry of orderList and parses its txlogisticId as a
					// long; it was sent as codigoPedido.toString(), so a non-numeric value would
					// throw here.
					objetoPostal.setIdPostagemItem(
							Long.valueOf(response.getData().getOrderList().get(0).getTxlogisticId()));
					objetoPostal.setCodigoRastreio(response.getData().getOrderList().get(0).getBillCode());
					// Runs after the id and tracking code are set, so the object handed to the
					// label mapper already carries them.
					objetoPostal.setEtiquetaBase64(etiquetaDespacho(objetoPostal, postagem));
				} else {
					// The message carries the carrier's msg and the full request JSON, separated
					// by a semicolon.
					throw new TransporteException(response.getMsg() + ";" + json);
				}
			}
		} catch (Exception e) {
			throw new TransporteException("Erro ao incluir pedido para a transportadora jt. ", e);
		}
		// Returns the caller's instance, with its postal objects updated in place.
		return postagem;
	}

	// Método para cortar a String.
	private String strLeft(String s, int lf) {
		// Treats null as empty, so strLeft(null, 5) returns "" and strLeft("Sao Paulo", 3) returns
		// "Sao".
		if (s == null) {
			s = "";
		}
		if (s.length() > lf) {
			return s.substring(0, lf);
		}
		return s;
	}

	/**
	 * MD5 always yields 16 bytes, so the result is 24 Base64 characters ending in "==".
	 */
	public String calculaMd5Base64(String input) throws UnsupportedEncodingException {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			byte[] hash = md.digest(input.getBytes("UTF-8"));

			// Codifica o hash em Base64
			return Base64.getEncoder().encodeToString(hash);

		} catch (NoSuchAlgorithmException e) {
			// Lidar com possíveis exceções (por exemplo, se o algoritmo MD5
			// não estiver disponível)
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Uses the platform default charset, unlike the MD5 helpers, which fix UTF-8, so non-ASCII
	 * input may encode differently between machines.
	 */
	public String calculaBase64(String input) {
		return Base64.getEncoder().encodeToString(input.getBytes());
	}

	/**
	 * %02x formats each signed byte as two lower-case hex digits (byte -1 gives "ff"), giving 32
	 * characters in total.
	 */
	public String calculaMd5(String input) throws UnsupportedEncodingException {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");

			byte[] hash = md.digest(input.getBytes("UTF-8"));

			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				sb.append(String.format("%02x", b));
			}

			return sb.toString();

		} catch (NoSuchAlgorithmException e) {
			// Lidar com possíveis exceções (por exemplo, se o algoritmo MD5
			// não estiver disponível)
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Formats in the Brazil/East zone with a 24-hour clock, so an instant at 15:00 UTC prints as
	 * 12:00 while that zone is at UTC-3.
	 */
	private String formataData(Date date) {
		if (date == null)
			date = new Date();
		TimeZone tz = TimeZone.getTimeZone("Brazil/East");
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		simpledateformat.setTimeZone(tz);
		return simpledateformat.format(date);
	}

	/**
	 * Adds whole calendar days, and negative values subtract; a null date starts from the current
	 * time.
	 */
	private Date adicionarData(Date date, Integer dias) {
		if (date == null)
			date = new Date();
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		gc.add(Calendar.DAY_OF_MONTH, dias);
		return gc.getTime();
	}

	/**
	 * Builds a one-row data source, loads and compiles the report template on every call, fills it
	 * and returns the exported PDF as Base64.
	 */
	private String etiquetaDespacho(ObjetoPostal objeto, Postagem postagem) throws JRException, IOException {
		ImprimeRalatorioEtiqueta relatorio = new ImprimeRalatorioEtiqueta();
		Map<String, Object> params = new HashMap<>();
		relatorio.setPostal(Mapper.fromObjetoPostalToObjetoJt(objeto, postagem));
		relatorio.setRemetente(Mapper.fromPostagemToRemetente(postagem, this.configuracao));
		relatorio.setIdentificadorAgrupamento("2");
		
		// The logo parameter is set only when logo bytes exist; ImageIO.read returns null for an
		// unrecognized image format.
		if (postagem.getRemetente().getLogo() != null) {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(postagem.getRemetente().getLogo()));
			params.put("pathLogaCliente", image);
		}

		List<ImprimeRalatorioEtiqueta> list = new ArrayList<>();
		list.add(relatorio);

		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(list);

		JasperDesign jasperDesign = JRXmlLoader.load(this.getClass().getClassLoader()
				.getResourceAsStream("relatorio/jt.jrxml"));

		JasperReport jasperReport = JasperCompileManager.compileReport(jasperDesign);
		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, params, ds);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		JasperExportManager.exportReportToPdfStream(jasperPrint, byteArrayOutputStream);
		// Besides returning the label, this marks the object's API transaction as successful.
		objeto.setTransacaoApi(new TransacaoApi());
		objeto.getTransacaoApi().setSuccess(true);
		objeto.getTransacaoApi().setMessage("Enviado com sucesso");
		return Base64.getEncoder().encodeToString(byteArrayOutputStream.toByteArray());
	}

	/**
	 * Returns true without contacting the carrier, so no delivery is cancelled by this call.
	 */
	@Override
	public boolean cancelarEntrega(String codigoRastreio, Long codigoPostagem, String tipo, String motivo)
			throws TransporteException {
		return true;
	}

	/**
	 * Always returns an empty collection, so callers get no tracking events from this carrier.
	 */
	@Override
	public Collection<DetalheRastreio> rastreio(String codigoRastreio) throws TransporteException {
		return new ArrayList<>();
	}

	/**
	 * Every call fails, so callers must not rely on querying a shipment through this class.
	 */
	@Override
	public Postagem consultarPostagem(Long codigoPostagem) throws TransporteException {
		throw new TransporteException("Método não implementado!");
	}
}
