/*
 * Collects the string constants shared across the app: the preference file and key names that
 * BTXMobileApp uses, plus the endpoint, error code, request wrapper keys and value codes used by
 * the service classes.
 */
package br.com.vallevel.btxmobile;

public class Constants {

    public static class SharedPreferences {
        public static final String NEW_USER_LOGIN = "new_user_login";
        public static final String PATH = "btx_path_sharedpreferences";
        public static final String DATA_AUTH = "data_auth";
        public static final String USER_MODEL = "user_model";
        public static final String DATA_CONFIG_USER = "data_config_user";
        public static final String IS_SAVE_LOGIN = "is_save_login";
    }

    public static class Services {

        /**
         * Read once at class load; when the btx.url.base system property is set, it replaces the
         * default endpoint for every request in GridService and UserService.
         */
        public static final String URL_BASE = System.getProperty("btx.url.base",
                "http://www.tracking-service.example/webservice/json_api/api.php");
        /**
         * Code the services report locally when BTXUtils.isOnline is false, without sending any
         * request.
         */
        public static final String CODE_ERROR_INTERNET = "430";
        /**
         * Template with two %s placeholders, filled in order by String.format.
         */
        public static final String URL_RELATORIO = "http://www.tracking-service.example/logistica/login_session.php?data=%s&url=%s";


        /**
         * User type codes, kept as strings.
         */
        public static class TipoUser {
            public static final String PASSAGEIRO = "2";
            public static final String ADM = "1";
            public static final String USER_PADRAO = "0";
        }

        /**
         * Top-level keys that wrap each request body: GridService uses GRID_INFO, UserService uses
         * LOGIN_INFO for login and OPERATION for password changes.
         */
        public static class Parameter {
            public static final String GRID_INFO = "gridInfo";
            public static final String LOGIN_INFO = "loginInfo";
            public static final String OPERATION = "operation";
        }

        public static class TipoVeiculos {
            public static final String CAR = "car";
            public static final String MOTORCYCLE = "motorcycle";
            public static final String TRACTOR = "tractor";
            public static final String TRUCK = "truck";
            public static final String VAN = "van";
            public static final String PICKUP = "pickup";
            public static final String SHIP = "ship";
            public static final String PORTABLE = "portable";
            public static final String BUS = "bus";
        }
    }
}
