package br.com.vallevel.btxmobile.utils;

public class ConfigModel {
}
