/*
 * Checks the driver end to end by acting as the graph server on port 4444. It draws a 640x480
 * image in four coloured quarters, saves it as h3viewer.gif, and runs window.initComponents on
 * another thread. It then reads, in order, the client name, title, display size, thumbnail pixels
 * and selected area size that arrive on the socket. Once that thread returns, it records the
 * colour at the centre of the local view. The tests check these values and that sending an area
 * changes the view.
 */
package telreDex;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

//the test plays the graph server and the device; the graph has four coloured quarters
public class graphRepresentationTest {
  /**
   * A pixel's quarter index is (y / 240) * 2 + x / 320, so pixel (400, 300) gets index 1 * 2 + 1 =
   * 3.
   */
  static final int [] quarterColours = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00};
  static ServerSocket server;
  static Socket device;
  static DataInputStream fromDriver;
  static graphRepresentation window = new graphRepresentation();
  static String clientName, title;
  static int width, height, areaWidth, areaHeight, firstViewColour;
  static int [] thumbnail;

  @BeforeClass
  public static void startWindow() throws Exception
  {
    BufferedImage graph = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 480; y++)
      for (int x = 0; x < 640; x++)
        graph.setRGB(x, y, quarterColours[(y / 240) * 2 + x / 320]);
    ImageIO.write(graph, "gif", new File("h3viewer.gif"));

    // The socket listens before the starter thread runs, so the window's connection attempt finds
    // the port open.
    server = new ServerSocket(4444);
    Thread starter = new Thread() {
        public void run()
        {
          try { window.initComponents(); }
          catch(Exception e){e.printStackTrace();}
        }
      };
    starter.start();
    // This blocks until the code under test connects.
    device = server.accept();
    fromDriver = new DataInputStream(new BufferedInputStream(device.getInputStream()));
    clientName = fromDriver.readUTF();
    title = fromDriver.readUTF();
    width = fromDriver.readInt();
    height = fromDriver.readInt();
    thumbnail = new int[width * height];
    for (int i = 0; i < thumbnail.length; i++)
      thumbnail[i] = fromDriver.readInt();
    // The two ints after the thumbnail are the size of the area the device can select.
    areaWidth = fromDriver.readInt();
    areaHeight = fromDriver.readInt();
    // Joining waits for initComponents to return, so localGraphView exists before it is sampled.
    starter.join();
    firstViewColour = centreOfLocalView();
  }

  @AfterClass
  public static void stopServer() throws Exception
  {
    device.close();
    server.close();
  }

  static int centreOfLocalView() throws Exception
  {
    int [] pixel = new int[1];
    // One pixel at (320, 240) is grabbed, and the alpha is masked off so it can be compared with
    // quarterColours.
    new PixelGrabber(window.localGraphView, 320, 240, 1, 1, pixel, 0, 1).grabPixels();
    return pixel[0] & 0xffffff;
  }

  @Test
  public void firstViewIsTheTopLeftOfTheGraph() throws Exception
  {
    assertEquals(quarterColours[0], firstViewColour);
  }

  @Test
  public void graphIsPublishedAtTheDisplaySize()
  {
    assertEquals("Graph displayer", clientName);
    assertEquals("An attempt", title);
    assertEquals(320, width);
    assertEquals(240, height);
    assertEquals(quarterColours[0], thumbnail[0]);
    // Index 320 * 240 - 1 is the bottom-right thumbnail pixel, which lies in quarter 3.
    assertEquals(quarterColours[3], thumbnail[320 * 240 - 1]);
    assertEquals(100, areaWidth);
    assertEquals(50, areaHeight);
  }

  @Test
  public void viewFollowsTheAreaSelectedOnTheDevice() throws Exception
  {
    DataOutputStream toDriver = new DataOutputStream(device.getOutputStream());
    // These four ints are x 200, y 150, w 100, h 50 in display coordinates, in the order the
    // driver reads them.
    for (int value : new int[] {200, 150, 100, 50})
      toDriver.writeInt(value);
    toDriver.flush();
    // The view is updated on another thread, so this polls up to 50 times at 100 ms, about five
    // seconds, before asserting.
    for (int tries = 0; tries < 50 && centreOfLocalView() != quarterColours[3]; tries++)
      Thread.sleep(100);
    assertEquals(quarterColours[3], centreOfLocalView());
  }
}
