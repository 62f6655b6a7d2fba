/*
 * Sender record: contract, board and administrative codes come from the Configuracao, the address
 * and phone from the host sender; MapperTest expects unset values as empty strings, not null.
 */
package br.com.belrelia.jt.api.model;

import lombok.Data;

@Data
public class Remetente {
	private String numeroContrato;
	private String numeroDiretoria;
	private String codigoAdministrativo;
	private String nomeRemetente;
	private String logradouroRemetente;
	private String numeroRemetente;
	private String complementoRemetente;
	private String bairroRemetente;
	private String cepRemetente;
	private String cidadeRemetente;
	private String ufRemetente;
	private String telefoneRemetente;
	private String emailRemetente;
	private String cpfCnpjRemetente;
	private String celularRemetente;
	private String cienciaConteudoProibido;
	private String faxRemetente;
}
