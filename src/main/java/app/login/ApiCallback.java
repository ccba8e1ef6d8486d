package app.login;

import cn.valririo.www.http.vo.ApiRespondData;

/**
 * Where a server request's reply goes: success when the server answered (whether it accepted the
 * request or refused it, see isSuccess), error when it gave no answer (the Volley error is on the
 * reply).
 */
public interface ApiCallback {

    void success(ApiRespondData<?> response);

    void error(ApiRespondData<?> response);
}
