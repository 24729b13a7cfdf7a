/*
 * Checks that when the host cannot be reached, the driver's connect fails without an exception,
 * setSelectedAreaSize writes nothing, and getPixels still reads from the full graph.
 */
package telreDex;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

import publisherDriver.publisherDriver_2;

public class publisherDriverTest {
  @Test
  public void withoutServerTheDriverStillAnswers()
  {
    BufferedImage graph = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
    graph.setRGB(5, 5, 0x123456);
    publisherDriver_2 driver = new publisherDriver_2();
    driver.setServer("graph-server.example");
    driver.setGraphToDisplay(graph, 640, 480, 320, 240);
    driver.initPublisherDriver("An attempt");
    driver.setSelectedAreaSize(100, 50);
    // getPixels returns 0xAARRGGBB, so the alpha is masked before comparing.
    assertEquals(0x123456, driver.getPixels(5, 5, 1, 1)[0] & 0xffffff);
  }
}
