/*
 * Publishes an image to a graph server over a socket and passes the areas the server reports back
 * to registered listeners. Callers set the client name, host and graph with its display size, add
 * listeners, then call initPublisherDriver. It sends the name, title, display size and the scaled
 * image's pixels, then starts a thread that reads four-int areas and hands each one to every
 * listener. setSelectedAreaSize writes on the same output stream, and getPixels reads from the
 * full-size graph, not the scaled one.
 */
package publisherDriver;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import publisherListener.graphListener;

public class publisherDriver_2 {
  String clientName = null;
  String server = null;
  int port = 4444;

  Image graph = null;
  int displayWidth = 0;
  int displayHeight = 0;

  Vector<graphListener> listeners = new Vector<graphListener>();
  /**
   * Stays null until initPublisherDriver opens the socket, so setSelectedAreaSize writes nothing
   * when there is no connection.
   */
  DataOutputStream toServer = null;

  public void setClientName(String name)
  {
    clientName = name;
  }

  public void setServer(String host)
  {
    server = host;
  }

  public void setGraphToDisplay(Image graph, int graphWidth, int graphHeight, int displayWidth, int displayHeight)
  {
    this.graph = graph;
    this.displayWidth = displayWidth;
    this.displayHeight = displayHeight;
  }

  public void addgraphListener(graphListener listener)
  {
    listeners.add(listener);
  }

  //connect to the server, publish the graph at the display size, then hand each selected area to the listeners
  public void initPublisherDriver(String title)
  {
    try
    {
      // If this fails, for example on an unknown host or a refused connection, the outer catch
      // prints the trace and toServer stays null.
      Socket socket = new Socket(server, port);
      final DataInputStream fromServer = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      toServer = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
      toServer.writeUTF(clientName);
      toServer.writeUTF(title);
      toServer.writeInt(displayWidth);
      toServer.writeInt(displayHeight);
      // The image is scaled to the announced display size so the number of ints sent is exactly
      // width times height, for example 320x240 gives 76800.
      Image thumbnail = graph.getScaledInstance(displayWidth, displayHeight, Image.SCALE_SMOOTH);
      int [] pixels = grab(thumbnail, 0, 0, displayWidth, displayHeight);
      // The alpha byte is masked off, so each int goes out as 0x00RRGGBB.
      for (int i = 0; i < pixels.length; i++)
        toServer.writeInt(pixels[i] & 0xffffff);
      // Without this flush the buffered stream could keep the header and pixels from the server.
      toServer.flush();

      new Thread() {
          public void run()
          {
            try
            {
              // The loop ends only when readInt throws, for example at end of stream when the
              // server closes the connection.
              while (true)
              {
                int x = fromServer.readInt();
                int y = fromServer.readInt();
                int w = fromServer.readInt();
                int h = fromServer.readInt();
                for (graphListener listener : listeners)
                  listener.selectedAreaUpdated(x, y, w, h);
              }
            }
            //the connection ended
            catch(IOException e){}
          }
        }.start();
    }
    catch(Exception e){e.printStackTrace();}
  }

  //size of the area that the device lets its user select
  public void setSelectedAreaSize(int w, int h)
  {
    if(toServer == null)
      return;
    try
    {
      toServer.writeInt(w);
      toServer.writeInt(h);
      toServer.flush();
    }
    catch(IOException e){e.printStackTrace();}
  }

  public int[] getPixels(int x, int y, int w, int h)
  {
    return grab(graph, x, y, w, h);
  }

  //the w x h region at (x, y) as 0xAARRGGBB ints, row by row; what lies outside the image stays 0
  int[] grab(Image image, int x, int y, int w, int h)
  {
    // A zero w or h gives an empty array.
    int [] pixels = new int[w * h];
    try
    {
      // An offset of 0 and a scansize of w fill the array row by row, and grabPixels blocks until
      // the grab finishes.
      new PixelGrabber(image, x, y, w, h, pixels, 0, w).grabPixels();
    }
    catch(InterruptedException e){e.printStackTrace();}
    return pixels;
  }
}
