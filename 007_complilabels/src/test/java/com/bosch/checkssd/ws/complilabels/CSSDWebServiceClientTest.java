/*
 * Starts the local LabelServer from a text file of sections, points the server setting at it
 * through a system property and checks the written label files and the returned rule descriptions.
 * Other tests run with no setting and with a closed port. The client is a singleton shared by all
 * tests, and it reads the setting on every call, so setting or clearing the property between tests
 * takes effect. The property is cleared after each test.
 */
package com.bosch.checkssd.ws.complilabels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.bosch.checkssd.stubs.labelserver.LabelServer;
import com.bosch.checkssd.ws.complilabels.model.OEMRuleDescriptionInput;
import com.bosch.checkssd.ws.complilabels.model.RuleDescriptionModel;
import com.bosch.checkssd.ws.complilabels.utils.WsCommonConstants;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The label-server client against the stand-in server; the label files go to the folder of the AppData
 * environment variable, which the module's surefire configuration points into target.
 */
class CSSDWebServiceClientTest {

  /**
   * The label files are expected under a CSSD folder of AppData, joined with a Windows backslash.
   */
  private static final String LABEL_FOLDER = System.getenv("AppData") + "\\CSSD";

  @TempDir
  Path tempDir;

  @BeforeAll
  static void createLabelFolder() {
    // Skips the whole class when AppData is unset, since the folder path would otherwise begin
    // with "null".
    assumeTrue(System.getenv("AppData") != null, "AppData must point to a test folder");
    // as CheckSSDCompliService.runCompliWSThread does before calling the client
    new File(LABEL_FOLDER).mkdirs();
  }

  @AfterEach
  void clearSetting() {
    System.clearProperty(WsCommonConstants.PRO_SERVER_NAME);
  }

  @Test
  void writesServedLabelsAndReturnsOnlyTheAskedDescriptions() throws IOException {
    // Each description line is "ruleId:revision=data description|internal description"; R9:1 is
    // served but never asked for.
    Path data = Files.write(this.tempDir.resolve("labelserver.txt"), List.of("[compli]", "KL_A=VALUE", "KL_B=MAP",
        "[quality]", "QL_C=CURVE", "[ruledescription]", "R1:2=For the OEM|Internal note", "R9:1=Not asked|x"));
    // Port 0 lets the system pick a free port, which is read back from the server address below.
    HttpServer server = LabelServer.start(data, 0);
    try {
      System.setProperty(WsCommonConstants.PRO_SERVER_NAME, "http://" +
          server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/");
      CSSDWebServiceClient client = CSSDWebServiceClient.getWSClientInstance();

      assertTrue(client.getCompliParams());
      // Labels are written as "name:type" in the order the server gave them.
      assertEquals(List.of("KL_A:VALUE", "KL_B:MAP"), labelLines("CompliLabels.lab"));
      assertTrue(client.getQssdParams());
      assertEquals(List.of("QL_C:CURVE"), labelLines("QualityLabels.lab"));

      Map<String, RuleDescriptionModel> descriptions = client.getOEMParams(List.of(input("R1", "2"), input("R5", "1")));
      // R5:1 has no description on the server and R9:1 was not asked for, so only R1:2 comes back.
      assertEquals(Set.of("R1:2"), descriptions.keySet());
      assertEquals("For the OEM", descriptions.get("R1:2").getDataDescription());
      assertEquals("Internal note", descriptions.get("R1:2").getInternalAdaptionDescription());
    }
    finally {
      server.stop(0);
    }
  }

  @Test
  void withoutServerSettingNothingIsFetched() throws IOException {
    // The client falls back to the environment variable, so the test is only meaningful when that
    // is unset.
    assumeTrue(System.getenv(WsCommonConstants.PRO_SERVER_NAME) == null);
    Path compliFile = Paths.get(LABEL_FOLDER + "\\CompliLabels.lab");
    // Deleted first, so the later existence check shows that nothing was written.
    Files.deleteIfExists(compliFile);
    CSSDWebServiceClient client = CSSDWebServiceClient.getWSClientInstance();

    assertFalse(client.getCompliParams());
    assertFalse(Files.exists(compliFile));
    assertTrue(client.getOEMParams(List.of(input("R1", "2"))).isEmpty());
  }

  @Test
  void unreachableServerGivesNoDescriptions() throws IOException {
    int closedPort;
    // The port is bound and released again, so a connection to it is refused, and the client turns
    // the failure into an empty map.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      closedPort = socket.getLocalPort();
    }
    System.setProperty(WsCommonConstants.PRO_SERVER_NAME,
        "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/");

    assertTrue(CSSDWebServiceClient.getWSClientInstance().getOEMParams(List.of(input("R1", "2"))).isEmpty());
  }

  private static List<String> labelLines(final String fileName) throws IOException {
    List<String> lines = Files.readAllLines(Paths.get(LABEL_FOLDER + "\\" + fileName));
    // date line and "[Label:Type]" come first
    return lines.subList(2, lines.size());
  }

  private static OEMRuleDescriptionInput input(final String ruleId, final String revision) {
    OEMRuleDescriptionInput input = new OEMRuleDescriptionInput();
    input.setRuleId(ruleId);
    input.setRevision(revision);
    return input;
  }
}
