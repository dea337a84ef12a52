package br.com.vallevel.btxmobile.services.model;

public class AuthModel {

    private String login;
    private String password;

    public AuthModel(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
