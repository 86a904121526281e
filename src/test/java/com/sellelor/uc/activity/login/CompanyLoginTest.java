package com.sellelor.uc.activity.login;

import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.LoginEndpoints;

/** Job 3: company-account sign-in, from the company domain or email to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CompanyLoginTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.backend();
        // This is the account the first test types in; the password typed on the account screen
        // must be this same secret3.
        LoginEndpoints.addAccount(server, "carol", "secret3");
        AppStart.notFirstStart();
        AppStart.allowChildActivities();
        server.store.put("config", "skin", new org.json.JSONObject()
                .put("png", "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mMwTjvzHxkzkC4AAP6wJkF0YaNSAAAAAElFTkSuQmCC")
                .put("images", new org.json.JSONArray().put(new org.json.JSONObject()
                        .put("url", server.url() + "/skin/welcome.png").put("width", 4).put("height", 4))));
    }

    @After
    public void tearDown() {
        AppStart.close(server);
    }

    @Test
    public void companyDomainThenAccountAndPasswordShowTheCompanyLogoThenMainActivity() throws Exception {
        PreLoginActivity pre = AppStart.next(AppStart.launch(), PreLoginActivity.class);
        pre.findViewById(R.id.btn_login).performClick();
        LoginActivity login = AppStart.next(pre, LoginActivity.class);
        login.findViewById(R.id.company_login_ll).performClick();

        CompanyDomainInputActivity domain = AppStart.next(login, CompanyDomainInputActivity.class);
        ((TextView) domain.findViewById(R.id.et_input)).setText("site1");
        domain.findViewById(R.id.tv_next).performClick();

        CompanyAccountLoginActivity company = AppStart.next(domain, CompanyAccountLoginActivity.class);
        ((TextView) company.findViewById(R.id.company_login_user_account_edt)).setText("carol");
        ((TextView) company.findViewById(R.id.company_login_pwd_edt)).setText("secret3");
        company.findViewById(R.id.init_login_btn).performClick();
        // Once the company account is accepted, the logo screen comes next, and the phone
        // confirmation from there leads to MainActivity.
        OtherCompanyLogoActivity logo = AppStart.next(company, OtherCompanyLogoActivity.class);
        AppStart.next(AppStart.confirmPhone(logo, "13800000000"), MainActivity.class);
    }

    @Test
    public void companyEmailFindsItsSite() throws Exception {
        PreLoginActivity pre = AppStart.next(AppStart.launch(), PreLoginActivity.class);
        pre.findViewById(R.id.btn_login).performClick();
        LoginActivity login = AppStart.next(pre, LoginActivity.class);
        login.findViewById(R.id.company_login_ll).performClick();
        CompanyDomainInputActivity domain = AppStart.next(login, CompanyDomainInputActivity.class);
        // The bottom tip on the domain screen switches to finding the site by email instead of
        // typing the domain.
        domain.findViewById(R.id.tv_bottom_tip).performClick();

        CompanyEmailInputActivity email = AppStart.next(domain, CompanyEmailInputActivity.class);
        ((TextView) email.findViewById(R.id.et_input)).setText("carol@mail.example");
        email.findViewById(R.id.tv_next).performClick();
        // The test ends here; reaching the account screen is its only check that the email led to
        // a site.
        AppStart.next(email, CompanyAccountLoginActivity.class);
    }
}
