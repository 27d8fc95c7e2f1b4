// Stand-in for the app's web service: an API failure, answered in the error shape TaskManager reads.
package stubs.webservice;

import com.google.gson.JsonObject;

/**
 * A refused API call. The reply carries the code twice: inside "error" (the login screen reads
 * error.code) and at the top level (TaskManager reads "code"), with the text under
 * error.description.{no,fi,en}.
 */
final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    static final int BAD_REQUEST = 100;
    static final int UNKNOWN_TOKEN = 101;
    static final int WRONG_LOGIN = 102;
    static final int EMAIL_TAKEN = 103;
    static final int NO_ACCESS = 105;
    static final int NOT_FOUND = 106;

    private final int code;
    private final String norwegian;
    private final String finnish;

    ApiError(int code, String english, String norwegian, String finnish) {
        super(english);
        this.code = code;
        this.norwegian = norwegian;
        this.finnish = finnish;
    }

    static ApiError badRequest(String english) {
        return new ApiError(BAD_REQUEST, english, "Ugyldig forespørsel", "Virheellinen pyyntö");
    }

    static ApiError unknownToken() {
        return new ApiError(UNKNOWN_TOKEN, "Unknown or expired customer token",
                "Ukjent kundenøkkel", "Tuntematon asiakastunnus");
    }

    static ApiError wrongLogin() {
        return new ApiError(WRONG_LOGIN, "Wrong e-mail or password",
                "Feil e-post eller passord", "Väärä sähköposti tai salasana");
    }

    static ApiError emailTaken() {
        return new ApiError(EMAIL_TAKEN, "This e-mail address is already registered",
                "E-postadressen er allerede registrert", "Sähköpostiosoite on jo rekisteröity");
    }

    static ApiError noAccess() {
        return new ApiError(NO_ACCESS, "This customer has no access to the product",
                "Kunden har ikke tilgang til produktet", "Asiakkaalla ei ole pääsyä tuotteeseen");
    }

    static ApiError notFound(String english) {
        return new ApiError(NOT_FOUND, english, "Finnes ikke", "Ei löydy");
    }

    int code() {
        return code;
    }

    /** {"error": {"code", "message", "description": {no, fi, en}}, "code"}. */
    JsonObject toReply() {
        JsonObject description = new JsonObject();
        description.addProperty("no", norwegian);
        description.addProperty("fi", finnish);
        description.addProperty("en", getMessage());
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", getMessage());
        error.add("description", description);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        reply.addProperty("code", code);
        return reply;
    }
}
