package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Paths (prefixes) of the sign-in server that are called before there is a login, so
 * AuthInterceptor sends them without a bearer token: logins, codes, registration, password reset
 * and the token refresh.
 */
public final class ApiHeaders {
    public static final Set<String> noAuthPaths = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(
            "/auth/login",
            "/auth/sms/",
            "/auth/register",
            "/auth/verify",
            "/auth/password/",
            "/auth/refresh")));

    private ApiHeaders() {
    }
}
