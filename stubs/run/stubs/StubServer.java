// Stand-in for the app's backend (service.example, api.example, resources.example), which can't be
// had here: a small working server on this machine that answers every call of CovisafeAPI with the
// app's own model classes, from its own in-memory state. Start it with the README's command, or
// in-process with new StubServer(0).start(). The app reaches it through -Dcovisafe.server=URL.
package stubs;

import app.common.model.ApprovalValidator;
import app.common.model.AuthResponse;
import app.common.model.AuthUser;
import app.common.model.BaseResponse;
import app.common.model.DeviceType;
import app.common.model.EmployeeId;
import app.common.model.EntryForm;
import app.common.model.FormData;
import app.common.model.IsAgree;
import app.common.model.OtpRequest;
import app.common.model.ResourceData;
import app.common.model.ResourceResponse;
import app.common.model.SafetyGuideLine;
import app.common.model.SelfFormResponse;
import app.common.model.UserActiveResponse;
import app.common.model.UserCheckIn;
import app.common.model.ValidatorResponse;
import app.common.model.VerifyOTP;
import app.common.model.VerifyOtpResponse;
import app.common.model.VersionResponse;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Function;

import user.checkin.UserCheckInData;
import user.checkin.UserCheckInResponse;

public final class StubServer {
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, AuthUser> users = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<UserCheckInData> checkIns = new ArrayList<>();
    /** User ids that agreed to the health guidelines (is_agree). */
    public final List<String> agreed = new ArrayList<>();
    /** The covid_resource list: title and file name of each. */
    public final List<ResourceData> resources = new ArrayList<>();
    public String latestVersion = "1.0.4";
    public int forceUpdate;
    public String versionDescription = "";

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("loginUser", EntryForm.class, this::register);
        route("send_otp", OtpRequest.class, this::sendOtp);
        route("resend_otp", OtpRequest.class, this::sendOtp);
        route("verify_otp", VerifyOTP.class, this::verifyOtp);
        route("check_user_approval", ApprovalValidator.class, this::approval);
        route("covidTermsUpdate", SafetyGuideLine.class, this::termsUpdate);
        route("is_agree", IsAgree.class, this::isAgree);
        route("covid_checkin", UserCheckIn.class, this::checkIn);
        route("covid_check_in_history", EmployeeId.class, this::history);
        route("self_declaration_resource", Object.class, body -> selfDeclaration());
        route("checkVersionCovidSafe", DeviceType.class, this::version);
        route("covid_resource", Object.class, body -> resourceList());
        route("admin/approve", ApprovalValidator.class, body -> reply("success", approve(body.covidId)));
        http.createContext("/admin/otp", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            send(exchange, gson.toJson(otpFor(query == null ? "" : query.replaceFirst("^mobile=", ""))));
        });
        addResource("Health Advisory", "health_advisory.pdf");
        addResource("Workplace Safety", "workplace_safety.ppt");
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
        System.out.println("Stub server on " + server.url() + " (run the app with -Dcovisafe.server=" + server.url() + ")");
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The admin's approval of a registered user; the reply text says what happened. */
    public synchronized String approve(String covidId) {
        AuthUser user = users.get(covidId);
        if (user == null) {
            return "No user " + covidId;
        }
        user.adminApproved = "1";
        return "Approved " + covidId;
    }

    /** The OTP last sent to that mobile number (the SMS the user would read), or null. */
    public synchronized String otpFor(String mobileNumber) {
        return otps.get(mobileNumber);
    }

    public synchronized List<UserCheckInData> checkIns() {
        return new ArrayList<>(checkIns);
    }

    public synchronized AuthUser user(String covidId) {
        return users.get(covidId);
    }

    public synchronized void addResource(String title, String fileName) {
        ResourceData data = new ResourceData();
        data.id = resources.size() + 1;
        data.title = title;
        data.pdf_image = fileName;
        resources.add(data);
    }

    private <T> void route(String path, Class<T> type, Function<T, Object> handler) {
        http.createContext("/" + path, exchange -> {
            T body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), type);
            Object answer;
            synchronized (this) {
                answer = handler.apply(body);
            }
            send(exchange, gson.toJson(answer));
        });
    }

    private void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static BaseResponse reply(String code, String message) {
        BaseResponse response = new BaseResponse();
        response.replyCode = code;
        response.replyMsg = message;
        return response;
    }

    private Object register(EntryForm form) {
        for (AuthUser user : users.values()) {
            if (user.empEmailId != null && user.empEmailId.equalsIgnoreCase(form.empEmailId)) {
                AuthResponse taken = new AuthResponse();
                taken.replyCode = "failure";
                taken.replyMsg = "Email id " + form.empEmailId + " is already registered";
                return taken;
            }
        }
        AuthUser user = new AuthUser();
        user.id = users.size() + 1;
        user.covidId = "CV" + (1000 + user.id);
        user.otpVerified = "0";
        user.adminApproved = "0";
        user.country = form.countryName;
        user.fullName = form.fullName;
        user.empEmailId = form.empEmailId;
        user.empReportingManagerEmailId = form.reporterEmail;
        user.workLocationCity = form.workLocationCity;
        user.osVersion = form.osVersion;
        user.osType = form.osType;
        user.appVersion = form.appVersion;
        user.deviceType = form.deviceType;
        if ("PAN".equals(form.userIdentity)) {
            user.empPAN = form.userIdentityNumber;
        } else if ("PF".equals(form.userIdentity)) {
            user.empPF = form.userIdentityNumber;
        } else if ("UAN".equals(form.userIdentity)) {
            user.empUAN = form.userIdentityNumber;
        }
        user.creadedDate = utcNow();
        users.put(user.covidId, user);
        AuthResponse response = new AuthResponse();
        response.replyCode = "success";
        response.replyMsg = "Registered";
        response.result = Collections.singletonList(user);
        return response;
    }

    private Object sendOtp(OtpRequest request) {
        AuthUser owner = null;
        for (AuthUser user : users.values()) {
            if (request.mobileNumber.equals(user.empMobile) && "1".equals(user.otpVerified)) {
                owner = user;
            }
        }
        if (owner == null && !users.containsKey(request.covidId)) {
            return reply("failure", "Please register before you log in");
        }
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(request.mobileNumber, otp);
        System.out.println("OTP for " + request.couuntyCode + " " + request.mobileNumber + ": " + otp);
        return reply("success", owner != null ? "This number is already registered, OTP sent" : "OTP sent");
    }

    private Object verifyOtp(VerifyOTP request) {
        VerifyOtpResponse response = new VerifyOtpResponse();
        String otp = otps.get(request.mobileNumber);
        AuthUser user = users.get(request.covidId);
        if (user == null) {
            for (AuthUser each : users.values()) {
                if (request.mobileNumber.equals(each.empMobile)) {
                    user = each;
                }
            }
        }
        if (otp == null || !otp.equals(request.otpNumber) || user == null) {
            response.replyCode = "failure";
            response.replyMsg = "Invalid OTP";
            return response;
        }
        otps.remove(request.mobileNumber);
        user.empMobile = request.mobileNumber;
        user.otpVerified = "1";
        user.modifiedDate = utcNow();
        response.replyCode = "success";
        response.replyMsg = "OTP verified";
        response.data = Collections.singletonList(user);
        return response;
    }

    private Object approval(ApprovalValidator request) {
        ValidatorResponse response = new ValidatorResponse();
        AuthUser user = users.get(request.covidId);
        if (user == null) {
            response.replyCode = "failure";
            response.replyMsg = "No user " + request.covidId;
            return response;
        }
        response.replyCode = "success";
        response.replyMsg = "1".equals(user.adminApproved) ? "Approved" : "Your registration is waiting for approval";
        response.data = Collections.singletonList(user);
        return response;
    }

    private Object termsUpdate(SafetyGuideLine request) {
        UserActiveResponse response = new UserActiveResponse();
        response.replyCode = users.containsKey(request.covidId) ? "success" : "failure";
        response.isActive = "1".equals(request.tnc) && users.containsKey(request.covidId) ? "1" : "0";
        response.covidId = request.covidId;
        response.replyMsg = "1".equals(response.isActive) ? "Guidelines accepted"
                : "Your access is deactivated until you accept the safety guidelines";
        return response;
    }

    private Object isAgree(IsAgree request) {
        if (!users.containsKey(request.userId)) {
            return reply("failure", "No user " + request.userId);
        }
        if ("1".equals(request.is_agree)) {
            agreed.add(request.userId);
        }
        return reply("success", "Agreement recorded");
    }

    private Object checkIn(UserCheckIn request) {
        if (!users.containsKey(request.employeeId)) {
            return reply("failure", "No user " + request.employeeId);
        }
        UserCheckInData data = new UserCheckInData();
        data.id = String.valueOf(checkIns.size() + 1);
        data.employeeId = request.employeeId;
        data.latitude = request.latitude;
        data.longitude = request.longitude;
        data.locationtype = request.locationType;
        data.address = request.address;
        data.otherlocation = request.otherlocation;
        data.created = utcNow();
        checkIns.add(data);
        return reply("success", "Checked in");
    }

    private Object history(EmployeeId request) {
        List<UserCheckInData> found = new ArrayList<>();
        for (UserCheckInData data : checkIns) {
            if (data.employeeId.equals(request.employeeId)) {
                found.add(data);
            }
        }
        UserCheckInResponse response = new UserCheckInResponse();
        response.replyCode = found.isEmpty() ? "failure" : "success";
        response.replyMsg = found.isEmpty() ? "No check-ins" : null;
        response.result = found.isEmpty() ? null : found;
        return response;
    }

    private Object selfDeclaration() {
        SelfFormResponse response = new SelfFormResponse();
        response.replyCode = "success";
        FormData form = new FormData();
        form.title = "Self declaration";
        form.links = url() + "/forms/self_declaration";
        response.result = Collections.singletonList(form);
        return response;
    }

    private Object version(DeviceType request) {
        VersionResponse response = new VersionResponse();
        response.replyCode = "success";
        response.version = latestVersion;
        response.device = request.deviceType;
        response.description = versionDescription;
        response.forceupdate = forceUpdate;
        return response;
    }

    private Object resourceList() {
        ResourceResponse response = new ResourceResponse();
        response.replyCode = resources.isEmpty() ? "failure" : "success";
        response.result = new ArrayList<>(resources);
        return response;
    }

    private static String utcNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
