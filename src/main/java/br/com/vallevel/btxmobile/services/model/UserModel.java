package br.com.vallevel.btxmobile.services.model;

public class UserModel {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
