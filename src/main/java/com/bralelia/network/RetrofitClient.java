package com.bralelia.network;

import com.google.gson.Gson;

import i6.q_2;
import i6.u_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import u6.b_2;

import x6.c_2;
import x6.d0_2;
import x6.e;
import x6.e0_2;
import x6.h_2;
import x6.t_2;
import x6.z_2;

import y6.a_2;

/**
 * Static blocks run in textual order, so the client must come before the Retrofit instance, and
 * that before the proxy. An exception thrown here surfaces as ExceptionInInitializerError on first
 * use, and later accesses fail with NoClassDefFoundError.
 */
public final class RetrofitClient {

    public static final RetrofitClient INSTANCE = new RetrofitClient();

    private static final String baseUrl = "https://backend.example/api/";

    // --- Logging ---
    private static final b_2 loggingInterceptor;
    static {
        b_2 li = new b_2();
        li.c = 1;

        loggingInterceptor = li;
    }

    // --- OkHttp client ---
    private static final u_2 okHttpClient;
    static {
        u_2.a_2 clientBuilder = new u_2.a_2();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.r = j6.b_2.b(unit);
        clientBuilder.s = j6.b_2.b(unit);
        clientBuilder.t = j6.b_2.b(unit);
        okHttpClient = new u_2(clientBuilder);
    }

    // --- Retrofit instance ---
    private static final e0_2 retrofit;
    static {
        z_2 platform = z_2.c;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        q_2.a_2 urlBuilder = new q_2.a_2();
        urlBuilder.d(null, baseUrl);
        q_2 url = urlBuilder.a();
        List<String> pathSegments = url.f;
        // The last path segment is empty only when the URL ends in a slash: .../api/ gives the
        // segments api and an empty one. Without the slash, relative paths such as login.php would
        // replace api instead of being appended to it.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            String message = "baseUrl must end in /: " + url;
            throw new IllegalArgumentException(message);
        }
        converterFactories.add(new a_2(new Gson()));   // Gson converter
        Executor executor = platform.a();
        ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
        h_2 defaultAdapterFactory = new h_2(executor);
        adapterFactories.addAll(platform.a
                ? Arrays.asList(new c_2.a_2[]{e.a, defaultAdapterFactory})
                : Collections.singletonList(defaultAdapterFactory));
        // This is only the initial capacity: the configured factories, plus one built-in, plus one
        // more when platform.a holds. One configured factory gives 2 or 3.
        int converterCount = converterFactories.size() + 1 + (platform.a ? 1 : 0);
        ArrayList converters = new ArrayList<>(converterCount);
        // built-in converters first, then the configured ones
        converters.add(new x6.a_2());
        converters.addAll(converterFactories);
        converters.addAll(platform.a ? Collections.singletonList(t_2.a) : Collections.emptyList());
        List unmodifiableConverters = Collections.unmodifiableList(converters);
        List unmodifiableAdapters = Collections.unmodifiableList(adapterFactories);
        retrofit = new e0_2(okHttpClient, url, unmodifiableConverters, unmodifiableAdapters);
    }

    private static final ApiService apiService;
    static {
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // service interface and all its super-interfaces must not be generic
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(ApiService.class);
        // A breadth-first walk covers the interface and every super-interface, so a generic parent
        // is also rejected.
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(candidate.getName());
                if (candidate != ApiService.class) {
                    builder.append(" which is an interface of ");
                    builder.append(ApiService.class.getName());
                }
                String message = builder.toString();
                throw new IllegalArgumentException(message);
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        // eager validation of every service method when enabled
        if (retrofit.f) {
            z_2 currentPlatform = z_2.c;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                // Static methods are never validated, and default methods are skipped only when
                // platform.a is true.
                if (!(currentPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        Object proxy = Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
                new d0_2(retrofit));
        apiService = (ApiService) proxy;
    }

    private RetrofitClient() { }

    /**
     * Returns the same proxy on every call.
     */
    public final ApiService getApiService() {
        return apiService;
    }
}
