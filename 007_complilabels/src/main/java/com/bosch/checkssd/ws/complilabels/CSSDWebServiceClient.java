package com.bosch.checkssd.ws.complilabels;

import com.bosch.calcomp.commonutil.CommonUtils;
import com.bosch.checkssd.logger.SSDLogger;
import com.bosch.checkssd.ws.complilabels.model.CompliParamOutput;
import com.bosch.checkssd.ws.complilabels.model.OEMRuleDescriptionInput;
import com.bosch.checkssd.ws.complilabels.model.QssdParamOutput;
import com.bosch.checkssd.ws.complilabels.model.RuleDescriptionModel;
import com.bosch.checkssd.ws.complilabels.utils.CompliLabelCheckUtils;
import com.bosch.checkssd.ws.complilabels.utils.GZIPDecompressionInterceptor;
import com.bosch.checkssd.ws.complilabels.utils.QualityLabelCheckUtils;
import com.bosch.checkssd.ws.complilabels.utils.WsCommonConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Web service client of SSD3DServiceCommon: fetches the compliance and quality labels (written to the label
 * files) and the descriptions of OEM rules. The server's base address is the setting
 * {@link WsCommonConstants#PRO_SERVER_NAME}, a system property or else an environment variable; without it no call
 * is made and the results are those of an unreachable server.
 */
public final class CSSDWebServiceClient {

  /**
   * Singleton instance
   */
  private static CSSDWebServiceClient wsClientInstance;

  /**
   * JAX-RS client: JSON, gzip-compressed answers, connection and read timeouts
   */
  private final Client client;

  /**
   * Constructor
   */
  private CSSDWebServiceClient() {
    this.client = ClientBuilder.newBuilder()
        .connectTimeout(WsCommonConstants.WS_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
        .readTimeout(WsCommonConstants.WS_READ_TIMEOUT, TimeUnit.MILLISECONDS)
        .register(GZIPDecompressionInterceptor.class).build();
  }

  /**
   * @return the single instance of the client
   */
  public static synchronized CSSDWebServiceClient getWSClientInstance() {
    if (CommonUtils.isNull(wsClientInstance)) {
      wsClientInstance = new CSSDWebServiceClient();
    }
    return wsClientInstance;
  }

  /**
   * Fetches the compliance labels with their types and writes them into the compliance label file.
   *
   * @return true if the labels were written, false if the server gave none or could not be reached
   */
  public boolean getCompliParams() {
    final CompliParamOutput compliParamOutput =
        get(WsCommonConstants.RWS_CONTEXT_COMPLI, new GenericType<CompliParamOutput>() {});
    try {
      return CommonUtils.isNotNull(compliParamOutput) &&
          CompliLabelCheckUtils.writeCompliLabelsinFile(compliParamOutput.getCompliParamMap());
    }
    catch (IOException e) {
      SSDLogger.getLogger().error("Error writing the Compliance label file ", e);
      return false;
    }
  }

  /**
   * Fetches the quality labels with their types and writes them into the quality label file.
   *
   * @return true if the labels were written, false if the server gave none or could not be reached
   */
  public boolean getQssdParams() {
    final QssdParamOutput qssdParamOutput =
        get(WsCommonConstants.RWS_CONTEXT_QSSD, new GenericType<QssdParamOutput>() {});
    try {
      return CommonUtils.isNotNull(qssdParamOutput) &&
          QualityLabelCheckUtils.writeQualityLabelsinFile(qssdParamOutput.getQssdParamMap());
    }
    catch (IOException e) {
      SSDLogger.getLogger().error("Error writing the Quality label file ", e);
      return false;
    }
  }

  /**
   * Fetches the descriptions of the given OEM rules.
   *
   * @param ruleDescInputs rule ids with their revisions
   * @return descriptions keyed "ruleId:revision"; empty if the server could not be reached
   */
  public Map<String, RuleDescriptionModel> getOEMParams(final List<OEMRuleDescriptionInput> ruleDescInputs) {
    final WebTarget target = getServiceTarget();
    if (CommonUtils.isNull(target)) {
      return new HashMap<>();
    }
    final Invocation.Builder request = target.path(WsCommonConstants.RWS_CONTEXT_SSD)
        .path(WsCommonConstants.RWS_CONTEXT_RULE_DESC)
        .queryParam(WsCommonConstants.REQ_LANGUAGE, WsCommonConstants.LANG)
        .queryParam(WsCommonConstants.REQ_TIMEZONE, TimeZone.getDefault().getID())
        .request(MediaType.APPLICATION_JSON).acceptEncoding(WsCommonConstants.ENCODING_GZIP);
    final Map<String, RuleDescriptionModel> ruleDescMap = readEntity(WsCommonConstants.RWS_CONTEXT_RULE_DESC,
        () -> request.post(Entity.json(ruleDescInputs)), new GenericType<Map<String, RuleDescriptionModel>>() {});
    return CommonUtils.isNull(ruleDescMap) ? new HashMap<>() : ruleDescMap;
  }

  /**
   * @param context context under the service root
   * @param type type of the answer
   * @return the answer of a GET on the context, null if there is none
   */
  private <T> T get(final String context, final GenericType<T> type) {
    final WebTarget target = getServiceTarget();
    if (CommonUtils.isNull(target)) {
      return null;
    }
    final Invocation.Builder request =
        target.path(context).request(MediaType.APPLICATION_JSON).acceptEncoding(WsCommonConstants.ENCODING_GZIP);
    return readEntity(context, request::get, type);
  }

  /**
   * @return target of the service root on the server of the setting {@link WsCommonConstants#PRO_SERVER_NAME}, null
   *         if the setting is missing
   */
  private WebTarget getServiceTarget() {
    String server = System.getProperty(WsCommonConstants.PRO_SERVER_NAME);
    if (CommonUtils.isEmptyString(server)) {
      server = System.getenv(WsCommonConstants.PRO_SERVER_NAME);
    }
    if (CommonUtils.isEmptyString(server)) {
      SSDLogger.getLogger().warn("No web service call: the server address " + WsCommonConstants.PRO_SERVER_NAME +
          " is not set");
      return null;
    }
    return this.client.target(server).path(WsCommonConstants.RWS_CONTEXT_ROOT);
  }

  /**
   * @param context context of the call, for the log
   * @param call sends the request
   * @param type type of the answer
   * @return the answer, null if the call failed or the server did not answer OK
   */
  private static <T> T readEntity(final String context, final Supplier<Response> call,
      final GenericType<T> type) {
    try {
      final Response response = call.get();
      try {
        if (response.getStatus() != Response.Status.OK.getStatusCode()) {
          SSDLogger.getLogger().error("Web service call '" + context + "' failed with status " + response.getStatus());
          return null;
        }
        return response.readEntity(type);
      }
      finally {
        response.close();
      }
    }
    catch (ProcessingException | WebApplicationException e) {
      SSDLogger.getLogger().error("Web service call '" + context + "' failed: " + e.getMessage(), e);
      return null;
    }
  }

}
