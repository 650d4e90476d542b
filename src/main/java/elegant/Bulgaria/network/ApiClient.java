package elegant.Bulgaria.network;

import b.b.c.f_2;
import b.b.c.g;

import d.d0;
import d.o0.b_2;

import elegant.Bulgaria.api.ApiService;

import f.s;

public class ApiClient {
    private ApiService service;

    public ApiService getService() {
        if(service == null) {
            // logs full request and response bodies
            b_2 logging = new b_2();
            logging.a(b_2.a_2.BODY);
            d0.b_2 httpClient = new d0.b_2();
            httpClient.a(logging);
            d0 client = httpClient.a();

            g gsonBuilder = new g();
            gsonBuilder.b();
            f_2 gson = gsonBuilder.a();

            s.b_2 builder = new s.b_2();
            builder.a("http://www.jobportal.example/");
            builder.a(client);
            builder.a(f.v.a.a_2.a(gson));

            s retrofit = builder.a();
            service = retrofit.a(ApiService.class);
        }
        return service;
    }
}
