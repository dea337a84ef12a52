package br.com.vallevel.btxmobile.services.model;

public class VeiculosModel {

    private String idveiculo;
    private String placa;

    public String getIdveiculo() {
        return idveiculo;
    }

    public String getPlaca() {
        return placa;
    }
}
