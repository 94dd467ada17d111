/*
 * Declares the Retrofit endpoints the app posts to: sending, verifying and resending OTPs,
 * approval checks, check-ins and their history, login, guideline and agreement updates, and
 * lookups by caller-given URL. Each method returns an unexecuted Call. Fixed paths resolve against
 * the base URL of the Retrofit instance that builds the interface, and each @Body object is
 * serialized as the request body.
 */
package com.solvano.app.contractors.network;

import user.checkin.UserCheckInResponse;
import app.common.model.ApprovalValidator;
import app.common.model.AuthResponse;
import app.common.model.BaseResponse;
import app.common.model.DeviceType;
import app.common.model.EmployeeId;
import app.common.model.EntryForm;
import app.common.model.IsAgree;
import app.common.model.OtpRequest;
import app.common.model.ResourceResponse;
import app.common.model.SafetyGuideLine;
import app.common.model.SelfFormResponse;
import app.common.model.UserActiveResponse;
import app.common.model.UserCheckIn;
import app.common.model.ValidatorResponse;
import app.common.model.VerifyOTP;
import app.common.model.VerifyOtpResponse;
import app.common.model.VersionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CovisafeAPI {
    /**
     * Static handle to a memberless singleton holder, so callers can write CovisafeAPI.Companion.
     */
    CompanionObject Companion = CompanionObject.INSTANCE;

    @POST("send_otp")
    Call<BaseResponse> sendOTP(
        @Body OtpRequest param
    );

    @POST("verify_otp")
    Call<VerifyOtpResponse> verifyOtp(
        @Body VerifyOTP param
    );
    @POST("resend_otp") //resend_otp
    Call<BaseResponse> resendOTP(
        @Body OtpRequest token
    );

    @POST("check_user_approval")
    Call<ValidatorResponse> checkApproval(
        @Body ApprovalValidator param
    );

    /**
     * No fixed path here: the caller passes the URL at call time, which Retrofit resolves against
     * the base URL when it is relative, and no body is sent.
     */
    @POST
    Call<ResourceResponse> evaCovisafeResources(
        @Url String url
    );

    @POST
    Call<SelfFormResponse> selfDeclarationForm(
        @Url String url
    );

    @POST("covid_checkin")
    Call<BaseResponse> userCheckIn(
        @Body UserCheckIn param
    );
    @POST("loginUser")
    Call<AuthResponse> approvalUserData(
        @Body EntryForm userInfo
    );

    @POST("covidTermsUpdate")
    Call<UserActiveResponse> submitSafetyGuidelines(
        @Body SafetyGuideLine guideline
    );
    @POST("is_agree")
    Call<BaseResponse> isAgree(
        @Body IsAgree agree
    );
    @POST
    Call<VersionResponse> checkVersion(
        @Url String url,
        @Body DeviceType payload
    );

    @POST("covid_check_in_history")
    Call<UserCheckInResponse> userCheckInList(@Body EmployeeId param);

    final class CompanionObject {
        public static final CompanionObject INSTANCE = new CompanionObject();
    }
}
