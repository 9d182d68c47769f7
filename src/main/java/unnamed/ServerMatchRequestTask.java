/*
 * Builds a query URL from the match parameters, POSTs it and turns the JSON reply into a
 * ServerMatchResult that holds a ServerInfo. The error code is 0 only when the call succeeds with
 * status 200 and all six server fields are read. Otherwise it is 121 or 122, and no server is
 * attached. createResult only casts the parameter and delegates to matchServer.
 */
package unnamed;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the match service for a test server, chosen from location, network and cell data.
 */
public class ServerMatchRequestTask extends BaseTask {
    public ServerMatchRequestTask(ServerMatchParams param) {
        super(param);
    }

    @Override
    public TaskResult createResult(TaskParam param) {
        return matchServer((ServerMatchParams)param);
    }

    public ServerMatchResult matchServer(ServerMatchParams param)
    {
        // setErrorCode is called on every path below, so the returned result always carries a
        // code.
        ServerMatchResult res = new ServerMatchResult();

        // resolveHost is applied to the base URL before any query text is appended, and again
        // later to the returned hostip.
        String hostUrl = HttpUtil.resolveHost("http://203.0.113.10:9000/speed/interface/mobilematch.do");
        // Only province, city and district are encoded below. The other values are appended as
        // given, so they must already be valid in a query string.
        hostUrl += "?ip=" + param.getIp();
        hostUrl += "&network=" + param.getNetwork();
        // The one-argument URLEncoder.encode uses the platform default charset.
        hostUrl += "&province=" + URLEncoder.encode(param.getProvince());
        hostUrl += "&city=" + URLEncoder.encode(param.getCity());
        hostUrl += "&mobileoperid=" + param.getMobileOperId();
        hostUrl += "&district=" + URLEncoder.encode(param.getDistrict());
        hostUrl += "&longitude=" + param.getLongitude();
        hostUrl += "&latitude=" + param.getLatitude();
        // The extra + is unary plus on an int; concatenation writes it in decimal.
        hostUrl += "&cid=" +  + param.getCid();
        hostUrl += "&lac=" +  + param.getLac();


        // POST with an empty body; all data is in the URL.
        HttpResult hres = HttpUtil.httpPost(hostUrl,"");
        // An exception gives 121. A status other than 200 gives 122.
        if (hres.exception)
            res.setErrorCode(121);
        else {
            if (hres.replyCode != 200)
                res.setErrorCode(122);
            else {
                // Only six fields are filled from the reply. cityId, geoId and operator keep their
                // empty defaults.
                ServerInfo server = new ServerInfo();
                try {
                    // If any of the six fields is missing or not a string, the result is 122 and
                    // no server is set.
                    JSONObject json = new JSONObject(hres.reply);

                    server.hostId = json.getString("hostid");
                    server.provinceName = json.getString("pname");
                    server.location = json.getString("city");
                    // port is kept as a string and later inserted into URLs as is.
                    server.port = json.getString("port");
                    server.hostName = json.getString("hostname");
                    server.hostIp = HttpUtil.resolveHost(json.getString("hostip"));
                } catch (JSONException ex) {
                    FileLogger.logThrowable("ServerMatchTask", ex);
                    res.setErrorCode(122);
                    return res;
                }
                // Code 0 and the server are set only after every field above was read, so a partly
                // filled ServerInfo is never returned.
                res.setErrorCode(0);
                res.setServer(server);
                FileLogger.info("ServerMatchTask", "parse_json server_match:" + res.getServer().toString());
            }

        }

        return res;

    }

}
