//stand-in for the graph server and the handheld device, which can't be had here: it takes one
//publisher on port 4444, saves the graph it receives as thumbnail.png (what the device shows) and
//sends the areas typed on standard input as the device's user selecting them.
//run from the root with : java stubs/graphServer.java
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import javax.imageio.ImageIO;

public class graphServer {
  static volatile int areaWidth = 0;
  static volatile int areaHeight = 0;

  public static void main(String [] args) throws Exception
  {
    Socket publisher = new ServerSocket(4444).accept();
    final DataInputStream fromPublisher = new DataInputStream(new BufferedInputStream(publisher.getInputStream()));
    DataOutputStream toPublisher = new DataOutputStream(publisher.getOutputStream());
    System.out.println("client: " + fromPublisher.readUTF());
    System.out.println("title: " + fromPublisher.readUTF());
    int width = fromPublisher.readInt();
    int height = fromPublisher.readInt();
    System.out.println("display: " + width + "x" + height);
    BufferedImage thumbnail = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < height; y++)
      for (int x = 0; x < width; x++)
        thumbnail.setRGB(x, y, fromPublisher.readInt());
    ImageIO.write(thumbnail, "png", new File("thumbnail.png"));
    System.out.println("thumbnail.png written");

    //the sizes of the selected area, until the publisher leaves
    new Thread() {
        public void run()
        {
          try
          {
            while (true)
            {
              int w = fromPublisher.readInt();
              int h = fromPublisher.readInt();
              areaWidth = w;
              areaHeight = h;
              System.out.println("selected area size: " + w + "x" + h);
            }
          }
          catch(IOException e){}
          System.out.println("publisher left");
          System.exit(0);
        }
      }.start();

    //the device's user moves the selection
    BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while ((line = input.readLine()) != null)
    {
      String [] words = line.trim().split("\\s+");
      int [] area = {0, 0, areaWidth, areaHeight};
      try
      {
        if (words.length != 2 && words.length != 4)
          throw new NumberFormatException();
        for (int i = 0; i < words.length; i++)
          area[i] = Integer.parseInt(words[i]);
      }
      catch(NumberFormatException e)
      {
        System.out.println("type x y, or x y w h, whole numbers in the 320x240 display");
        continue;
      }
      for (int value : area)
        toPublisher.writeInt(value);
      toPublisher.flush();
    }
    System.exit(0);
  }
}
