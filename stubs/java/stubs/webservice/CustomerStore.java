// Stand-in for the app's web service: the customers, children, trying data, images, events and
// sent password messages it keeps in memory while it runs.
package stubs.webservice;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * In-memory customer state. Every method is synchronized, since the server answers requests on
 * several threads.
 */
final class CustomerStore {
    private static final String PASSWORD_LETTERS = "abcdefghjkmnpqrstuvwxyz23456789";
    static final int OPENS_BEFORE_RATING = 3;

    static final class Customer {
        int cuno;
        String name = "";
        String email = "";
        String phone = "";
        String city = "";
        String zip = "";
        String address = "";
        String password;
        String token;
        /** Trying data as the app sends it: date yyyyMMdd, cycle length, menstruation length; 0 when none. */
        int tryingDate;
        int tryingCycle;
        int tryingMenstruation;
        final List<Child> children = new ArrayList<>();
        boolean askedForRating;
    }

    static final class Child {
        int chno;
        String name;
        String firstName;
        String lastName;
        String birthDate;
        String sex;
        /** "1" born, "2" pregnant (due date still ahead). */
        String status;
    }

    static final class Image {
        int number;
        int cuno;
        String name;
        String contentType;
        byte[] data;
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Customer> customersByToken = new HashMap<>();
    private final Map<Integer, Customer> customersByNumber = new HashMap<>();
    private final Map<Integer, Image> images = new LinkedHashMap<>();
    private final Map<Integer, List<String>> events = new HashMap<>();
    private final List<String> sentMessages = new ArrayList<>();
    private int nextCustomerNumber = 100001;
    private int nextChildNumber = 5001;
    private int nextImageNumber = 1;

    /** A new customer with a new number, token and password; the e-mail must not be taken. */
    synchronized Customer addCustomer(String name, String email, String phone, String password) throws ApiError {
        if (email == null || email.isBlank()) {
            throw ApiError.badRequest("An e-mail address is required");
        }
        for (Customer other : customersByNumber.values()) {
            if (other.email.equalsIgnoreCase(email.trim())) {
                throw ApiError.emailTaken();
            }
        }
        Customer customer = new Customer();
        customer.cuno = nextCustomerNumber++;
        customer.name = name == null ? "" : name.trim();
        customer.email = email.trim();
        customer.phone = phone == null ? "" : phone.trim();
        customer.password = password == null || password.isEmpty() ? newPassword() : password;
        customer.token = newToken();
        customersByNumber.put(customer.cuno, customer);
        customersByToken.put(customer.token, customer);
        return customer;
    }

    synchronized Customer authenticate(String email, String password) throws ApiError {
        for (Customer customer : customersByNumber.values()) {
            if (email != null && customer.email.equalsIgnoreCase(email.trim())) {
                if (customer.password.equals(password)) {
                    return customer;
                }
                break;
            }
        }
        throw ApiError.wrongLogin();
    }

    synchronized Customer byToken(String token) throws ApiError {
        Customer customer = token == null ? null : customersByToken.get(token);
        if (customer == null) {
            throw ApiError.unknownToken();
        }
        return customer;
    }

    /** The token's customer; a customer number other than 0 must be that customer's. */
    synchronized Customer owner(String token, int customerNumber) throws ApiError {
        Customer customer = byToken(token);
        if (customerNumber != 0 && customerNumber != customer.cuno) {
            throw ApiError.unknownToken();
        }
        return customer;
    }

    /** The profile setters: each value that is not null replaces the stored one. */
    synchronized void setProfile(Customer customer, String name, String phone, String address, String zip, String city) {
        customer.name = name == null ? customer.name : name.trim();
        customer.phone = phone == null ? customer.phone : phone.trim();
        customer.address = address == null ? customer.address : address.trim();
        customer.zip = zip == null ? customer.zip : zip.trim();
        customer.city = city == null ? customer.city : city.trim();
    }

    synchronized void setTrying(Customer customer, int date, int cycle, int menstruation) {
        customer.tryingDate = date;
        customer.tryingCycle = cycle;
        customer.tryingMenstruation = menstruation;
    }

    synchronized Child addChild(Customer customer, String name, String lastName, int birthDate, String sex) {
        Child child = new Child();
        child.chno = nextChildNumber++;
        fillChild(child, name, lastName, birthDate, sex);
        customer.children.add(child);
        return child;
    }

    synchronized Child updateChild(Customer customer, int chno, String name, String lastName, int birthDate,
            String sex) throws ApiError {
        Child child = child(customer, chno);
        fillChild(child, name, lastName, birthDate, sex);
        return child;
    }

    synchronized void deleteChild(Customer customer, int chno) throws ApiError {
        customer.children.remove(child(customer, chno));
    }

    synchronized List<Child> children(Customer customer) {
        return new ArrayList<>(customer.children);
    }

    private static Child child(Customer customer, int chno) throws ApiError {
        for (Child child : customer.children) {
            if (child.chno == chno) {
                return child;
            }
        }
        throw ApiError.notFound("The customer has no child " + chno);
    }

    /**
     * The first and last names are stored as given; the full name joins them.
     * A due date still ahead marks a pregnancy ("2"), any other date a born child ("1").
     */
    private static void fillChild(Child child, String name, String lastName, int birthDate, String sex) {
        String first = name == null ? "" : name.trim();
        String last = lastName == null ? "" : lastName.trim();
        child.name = (first + " " + last).trim();
        child.firstName = first;
        child.lastName = last;
        child.birthDate = String.valueOf(birthDate);
        child.sex = sex == null ? "" : sex;
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        child.status = child.birthDate.compareTo(today) > 0 && child.birthDate.length() == 8 ? "2" : "1";
    }

    /** Stores a "data:<type>;base64,<data>" image; an image of the same name is replaced. */
    synchronized Image addImage(Customer customer, String name, String dataUri) throws ApiError {
        if (name == null || name.isEmpty() || dataUri == null) {
            throw ApiError.badRequest("An image name and data are required");
        }
        int comma = dataUri.indexOf(',');
        String header = comma < 0 ? "" : dataUri.substring(0, comma);
        if (!header.startsWith("data:") || !header.endsWith(";base64")) {
            throw ApiError.badRequest("The image must be a base64 data URI");
        }
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(dataUri.substring(comma + 1));
        } catch (IllegalArgumentException e) {
            throw ApiError.badRequest("The image data is not base64");
        }
        images.values().removeIf(old -> old.cuno == customer.cuno && old.name.equals(name));
        Image image = new Image();
        image.number = nextImageNumber++;
        image.cuno = customer.cuno;
        image.name = name;
        String type = header.substring("data:".length(), header.length() - ";base64".length());
        image.contentType = type.equals("image/jpg") ? "image/jpeg" : type;
        image.data = data;
        images.put(image.number, image);
        return image;
    }

    /** Deletes the customer's images with the given numbers and tells how many went. */
    synchronized int deleteImages(Customer customer, List<Integer> numbers) {
        int deleted = 0;
        for (int number : numbers) {
            Image image = images.get(number);
            if (image != null && image.cuno == customer.cuno) {
                images.remove(number);
                deleted++;
            }
        }
        return deleted;
    }

    synchronized List<Image> images(Customer customer) {
        List<Image> list = new ArrayList<>();
        for (Image image : images.values()) {
            if (image.cuno == customer.cuno) {
                list.add(image);
            }
        }
        return list;
    }

    synchronized Image image(int cuno, int number) {
        Image image = images.get(number);
        return image != null && image.cuno == cuno ? image : null;
    }

    /**
     * Whether the app should ask the customer for a rating now: once the customer has opened the
     * app OPENS_BEFORE_RATING times (the "App opened" events), and only the first time after that.
     */
    synchronized boolean askForRating(Customer customer) {
        if (customer.askedForRating || Collections.frequency(events(customer.cuno), "App opened") < OPENS_BEFORE_RATING) {
            return false;
        }
        customer.askedForRating = true;
        return true;
    }

    synchronized void addEvent(Customer customer, String event) {
        events.computeIfAbsent(customer.cuno, key -> new ArrayList<>()).add(event);
    }

    synchronized List<String> events(int cuno) {
        return new ArrayList<>(events.getOrDefault(cuno, List.of()));
    }

    /**
     * "Sends" the password to a known e-mail address by adding the message to the outbox; false
     * when no customer has the address.
     */
    synchronized boolean sendPasswordByEmail(String email) {
        for (Customer customer : customersByNumber.values()) {
            if (email != null && customer.email.equalsIgnoreCase(email.trim())) {
                sentMessages.add("e-mail to " + customer.email + ": your password is " + customer.password);
                return true;
            }
        }
        return false;
    }

    /** Same as by e-mail, for a known phone number; only the digits are compared. */
    synchronized boolean sendPasswordBySms(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        for (Customer customer : customersByNumber.values()) {
            if (!digits.isEmpty() && customer.phone.replaceAll("\\D", "").equals(digits)) {
                sentMessages.add("SMS to " + customer.phone + ": your password is " + customer.password);
                return true;
            }
        }
        return false;
    }

    synchronized List<String> sentMessages() {
        return new ArrayList<>(sentMessages);
    }

    private String newPassword() {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(PASSWORD_LETTERS.charAt(random.nextInt(PASSWORD_LETTERS.length())));
        }
        return password.toString();
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format(Locale.ROOT, "%02x", b));
        }
        return token.toString();
    }
}
