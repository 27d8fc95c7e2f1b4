// Stand-in for the app's web service: the API methods the app calls, each doing its work on the
// customer store or selecting from the content files.
package stubs.webservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One call: the method name, the site, the customer token, the params array and (for the
 * element calls, which put everything in the query string) the query parameters.
 */
final class ApiMethods {
    static final class Call {
        final String site;
        final String method;
        final String customerToken;
        final JsonArray params;
        final Map<String, String> query;
        /** The server's own address, http://host:port, for the links it hands out. */
        final String base;

        Call(String site, String method, String customerToken, JsonArray params, Map<String, String> query, String base) {
            this.site = site == null ? "" : site;
            this.method = method == null ? "" : method;
            this.customerToken = customerToken;
            this.params = params == null ? new JsonArray() : params;
            this.query = query;
            this.base = base;
        }

        boolean has(int index) {
            return index < params.size() && !params.get(index).isJsonNull();
        }

        String text(int index) throws ApiError {
            if (!has(index) || !params.get(index).isJsonPrimitive()) {
                throw ApiError.badRequest("params[" + index + "] is missing");
            }
            return params.get(index).getAsString();
        }

        int number(int index) throws ApiError {
            String text = text(index).trim();
            try {
                return text.isEmpty() ? 0 : Integer.parseInt(text);
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("params[" + index + "] is not a number");
            }
        }

        String textOr(int index, String fallback) throws ApiError {
            return has(index) ? text(index) : fallback;
        }
    }

    private final CustomerStore store;
    private final ContentLibrary content;

    ApiMethods(CustomerStore store, ContentLibrary content) {
        this.store = store;
        this.content = content;
    }

    /** The value that goes under "result" in the reply. */
    JsonElement call(Call call) throws ApiError {
        switch (call.method) {
            case "EbookService.authenticate":
                return login(store.authenticate(call.text(0), call.text(1)));
            case "EbookService.addCustomer":
                return addCustomer(call);
            case "EbookService.getCustomer":
                return customer(store.byToken(call.textOr(0, call.customerToken)));
            case "EbookService.getProductList":
                return content.products(call.site, call.base);
            case "EbookService.getProductContent":
                return productContent(call);
            case "CustService.addChild": {
                CustomerStore.Customer customer = store.owner(call.customerToken, call.number(0));
                return child(store.addChild(customer, call.text(1), call.textOr(2, ""), call.number(3),
                        call.textOr(4, "")));
            }
            case "CustService.updateChild": {
                CustomerStore.Customer customer = store.owner(call.customerToken, call.number(0));
                return child(store.updateChild(customer, call.number(1), call.text(2), call.textOr(3, ""),
                        call.number(4), call.textOr(5, "")));
            }
            case "CustService.deleteChild":
                store.deleteChild(store.owner(call.customerToken, call.number(0)), call.number(1));
                return new JsonPrimitive(true);
            case "CustService.setTrying": {
                CustomerStore.Customer customer = store.owner(call.customerToken, call.number(0));
                int menstruation = call.has(3) ? call.number(3) : 0;
                store.setTrying(customer, call.number(1), call.number(2), menstruation);
                JsonObject trying = new JsonObject();
                trying.addProperty("tdate", customer.tryingDate);
                trying.addProperty("tdays", customer.tryingCycle);
                trying.addProperty("tdat2", customer.tryingMenstruation);
                return trying;
            }
            case "CustService.setName":
                store.setProfile(store.owner(call.customerToken, call.number(0)), call.text(1), null, null, null, null);
                return JsonNull.INSTANCE;
            case "CustService.setPhone":
                store.setProfile(store.owner(call.customerToken, call.number(0)), null, call.text(1), null, null, null);
                return JsonNull.INSTANCE;
            case "CustService.setAddress":
                store.setProfile(store.owner(call.customerToken, call.number(0)), null, null, call.text(1),
                        call.textOr(2, ""), call.textOr(3, ""));
                return JsonNull.INSTANCE;
            case "CustService.addImage2": {
                CustomerStore.Customer customer = store.owner(call.customerToken, call.number(0));
                return image(store.addImage(customer, call.text(1), call.text(2)), call.base);
            }
            case "CustService.deleteImage2": {
                CustomerStore.Customer customer = store.owner(call.customerToken, call.number(0));
                List<Integer> numbers = new ArrayList<>();
                for (int i = 1; i < call.params.size(); i++) {
                    numbers.add(call.number(i));
                }
                return new JsonPrimitive(store.deleteImages(customer, numbers));
            }
            case "CustService.getImageList": {
                JsonArray list = new JsonArray();
                for (CustomerStore.Image image : store.images(store.owner(call.customerToken, call.number(0)))) {
                    list.add(image(image, call.base));
                }
                return list;
            }
            // The app reads a numeric result: 0 sent, 1 no customer has the e-mail address, 2 no
            // customer has the phone number.
            case "CustService.sendPasswordEmail":
                return new JsonPrimitive(store.sendPasswordByEmail(call.text(0)) ? 0 : 1);
            case "CustService.sendPasswordSMS":
                return new JsonPrimitive(store.sendPasswordBySms(call.text(0)) ? 0 : 2);
            case "CustService.addEvent":
                store.addEvent(store.owner(call.customerToken, call.number(0)), call.text(1));
                return new JsonPrimitive(true);
            case "WordpressService.readBVAppInfo":
                return content.dayTexts(call.site, call.text(0), call.number(1), call.number(2), call.base);
            case "WordpressService.readWbWArticle":
                return content.article(call.number(0), call.base);
            case "WordpressService.readBVAppPodcasts":
                return content.podcasts(call.text(0), call.number(1), call.number(2), call.base);
            case "WordpressService.readBVClubForumThreads":
                return content.forumThreads(call.number(0), call.number(1), call.base);
            case "ElementService.selectElementList":
                return content.elementList(queryOrParam(call, "lid"), call.base);
            case "ElementService.selectAdvertiserElement":
                return content.advertiserElement(queryOrParam(call, "agid"), call.base);
            case "ElementService.selectAdvertiserElements":
                return content.advertiserElements(queryOrParam(call, "agid"), call.base);
            case "CustService.askForRating":
                return new JsonPrimitive(store.askForRating(store.owner(call.customerToken, call.number(0))));
            // The offers tab's badge: how many offers (advertiser group <site>2) the site has.
            case "CustService.newAdsCount":
                store.owner(call.customerToken, call.number(0));
                return new JsonPrimitive(content.advertiserElements(call.site + "2", call.base).size());
            default:
                throw ApiError.badRequest("Unknown method " + call.method);
        }
    }

    /** Creates the customers of the seed file, with their children and trying data. */
    void seed(JsonArray customers) throws ApiError {
        for (JsonElement element : customers) {
            JsonObject form = element.getAsJsonObject();
            CustomerStore.Customer customer = fromForm(form, string(form, "password"));
            customer.city = string(form, "city");
            customer.zip = string(form, "zip");
            customer.address = string(form, "address");
        }
    }

    /** The CustImport2 form: name, email, phone, optional trycyc/trydate/trydat2 and children. */
    private JsonElement addCustomer(Call call) throws ApiError {
        if (!call.has(0) || !call.params.get(0).isJsonObject()) {
            throw ApiError.badRequest("params[0] must be the customer form");
        }
        return login(fromForm(call.params.get(0).getAsJsonObject(), null));
    }

    private CustomerStore.Customer fromForm(JsonObject form, String password) throws ApiError {
        boolean trying = form.has("trydate");
        int tryingDate = integer(form, "trydate");
        int tryingCycle = integer(form, "trycyc");
        int tryingMenstruation = integer(form, "trydat2");
        List<JsonObject> children = new ArrayList<>();
        List<Integer> birthDates = new ArrayList<>();
        if (form.has("children") && form.get("children").isJsonArray()) {
            for (JsonElement element : form.getAsJsonArray("children")) {
                if (!element.isJsonObject()) {
                    throw ApiError.badRequest("Each child must be a ChildImport object");
                }
                children.add(element.getAsJsonObject());
                birthDates.add(integer(element.getAsJsonObject(), "bdate"));
            }
        }
        CustomerStore.Customer customer = store.addCustomer(string(form, "name"), string(form, "email"),
                string(form, "phone"), password);
        if (trying) {
            store.setTrying(customer, tryingDate, tryingCycle, tryingMenstruation);
        }
        for (int i = 0; i < children.size(); i++) {
            store.addChild(customer, string(children.get(i), "name"), "", birthDates.get(i), string(children.get(i), "sex"));
        }
        return customer;
    }

    /**
     * A free e-book's download address, with no key since it is not encrypted. Any other product
     * is refused: the stand-in sells nothing and hands out no content keys.
     */
    private JsonElement productContent(Call call) throws ApiError {
        JsonObject product = content.product(call.site, call.text(0), call.base);
        if (!"1".equals(string(product, "free"))) {
            throw ApiError.noAccess();
        }
        JsonObject result = new JsonObject();
        result.addProperty("url", call.base + "/ebooks/" + string(product, "ebookid") + ".epub");
        result.addProperty("key", "");
        return result;
    }

    private static String queryOrParam(Call call, String name) throws ApiError {
        String value = call.query.get(name);
        return value != null ? value : call.textOr(0, null);
    }

    private static JsonObject login(CustomerStore.Customer customer) {
        JsonObject result = new JsonObject();
        result.addProperty("access_token", customer.token);
        result.addProperty("cuno", customer.cuno);
        return result;
    }

    private JsonObject customer(CustomerStore.Customer customer) {
        JsonObject result = new JsonObject();
        result.addProperty("cuno", customer.cuno);
        result.addProperty("name", customer.name);
        result.addProperty("email", customer.email);
        result.addProperty("phone", customer.phone);
        result.addProperty("city", customer.city);
        result.addProperty("zip", customer.zip);
        result.addProperty("address", customer.address);
        result.addProperty("tpwd", customer.password);
        result.addProperty("tdate", customer.tryingDate);
        result.addProperty("tdays", customer.tryingCycle);
        result.addProperty("tdat2", customer.tryingMenstruation);
        JsonArray children = new JsonArray();
        for (CustomerStore.Child child : store.children(customer)) {
            children.add(child(child));
        }
        result.add("children", children);
        return result;
    }

    private static JsonObject child(CustomerStore.Child child) {
        JsonObject result = new JsonObject();
        result.addProperty("chno", child.chno);
        result.addProperty("name", child.name);
        result.addProperty("fnam", child.firstName);
        result.addProperty("lnam", child.lastName);
        result.addProperty("bdat", child.birthDate);
        result.addProperty("sex", child.sex);
        result.addProperty("chst", child.status);
        return result;
    }

    private static JsonObject image(CustomerStore.Image image, String base) {
        JsonObject result = new JsonObject();
        result.addProperty("number", image.number);
        result.addProperty("cuno", image.cuno);
        result.addProperty("name", image.name);
        result.addProperty("url", base + "/images/" + image.cuno + "/" + image.number);
        return result;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int integer(JsonObject object, String name) throws ApiError {
        String value = string(object, name).trim();
        try {
            return value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw ApiError.badRequest(name + " is not a number");
        }
    }
}
