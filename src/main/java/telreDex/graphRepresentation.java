/*
 * Shows a magnified fragment of a graph picture in a window. initComponents loads the picture and
 * scales it to 640x480, creates the publisher driver once, and draws a first view. After that,
 * each selectedAreaUpdated callback calls drawNewView, which scales the area by scalingFactor,
 * fetches those pixels from the driver, builds an image, stretches it to the view size and paints
 * it at once. setPublisherDeviceDriver must run before drawNewView, which uses graphDisplayDriver
 * without a null check.
 */
package telreDex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

import publisherDriver.publisherDriver_2;

import publisherListener.graphListener;

public class graphRepresentation extends JFrame {
  Image globalGraphView = null;
  Image localGraphView = null;
  publisherDriver_2 graphDisplayDriver = null;

  int globalViewWidth = 640;
  int globalViewHeight = 480;
  BufferedImage bufferedGlobalView = new BufferedImage(globalViewWidth, globalViewHeight, BufferedImage.TYPE_INT_RGB);
  Graphics bufferedGraphics = bufferedGlobalView.createGraphics();
  /**
   * Area coordinates are multiplied by this before fetching pixels, e.g. a 100x50 area at (1,1)
   * becomes 200x100 at (2,2).
   */
  float scalingFactor = 2;

  /**
   * Added to vertical positions, so the local view is drawn at y = 50 + 21 = 71.
   */
  int topOfTheFrame = 21;
  int posXLocalGraphView = 50;
  int posYLocalGraphView = 50 + topOfTheFrame;
  int displayWidth = globalViewWidth;
  int displayHeight = globalViewHeight + topOfTheFrame;

  int selectedAreaPosX = 0;
  int selectedAreaPosY = 0;
  int selectedAreaWidth = 120;
  int selectedAreaHeight = 80;

  int iPaqSelectedAreaWidth = 100;
  int iPaqSelectedAreaHeight = 50;

  BasicStroke wideStroke = new BasicStroke(2.0f);

  /**
   * Makes the menu bar adjustment in addNotify run only on the first call.
   */
  private boolean mShown = false;

  //create and configure the publisher driver once, redrawing on each selected area update
  public void setPublisherDeviceDriver()
  {
    // Repeated calls do nothing, so only one driver and one listener are registered.
    if(graphDisplayDriver == null)
    {
      graphDisplayDriver = new publisherDriver_2();
      graphDisplayDriver.setClientName("Graph displayer");
      graphDisplayDriver.setServer("graph-server.example");

      // Passes globalGraphView, so the picture must already be loaded, as initComponents does
      // before calling this.
      graphDisplayDriver.setGraphToDisplay(globalGraphView, globalViewWidth, globalViewHeight, 320, 240);
      graphDisplayDriver.addgraphListener(new graphListener(){
          public void selectedAreaUpdated(int ax, int ay, int aw, int ah)
          {
            // Every area update from the driver is redrawn through the same path as the first
            // view.
            drawNewView(ax, ay, aw, ah);
          }
        });
      graphDisplayDriver.initPublisherDriver("An attempt");
      //initial size for the selected fragment of the graph
      graphDisplayDriver.setSelectedAreaSize(iPaqSelectedAreaWidth, iPaqSelectedAreaHeight);
    }
  }


  //display the newly computed view : scale the pixmap from the driver
  //to display the right one
  public void drawNewView(int ax, int ay, int aw, int ah)
  {
    //convert the selected area into coordinates of the local view
    int posXInGraph = (int) (ax * scalingFactor);
    int posYInGraph = (int) (ay * scalingFactor);
    int widthInGraph = (int) (aw * scalingFactor);
    int heightInGraph = (int) (ah * scalingFactor);

    // The result is read below as widthInGraph rows of heightInGraph ints, with a stride of
    // widthInGraph.
    int [] pixels = graphDisplayDriver.getPixels(posXInGraph, posYInGraph, widthInGraph, heightInGraph);

      //a. REPRESENTATION DE GRAPHE : DU TABLEAU D'ENTIERS A UNE IMAGE
    MemoryImageSource srcMemory = new MemoryImageSource(widthInGraph, heightInGraph,
                            new DirectColorModel(32, 0xff0000, 0xff00,0xff),pixels, 0, widthInGraph);
    localGraphView = Toolkit.getDefaultToolkit().createImage(srcMemory);
    localGraphView.flush();

    //zoom the image to the size of the displayed view
    localGraphView = localGraphView.getScaledInstance(globalViewWidth, globalViewHeight, Image.SCALE_SMOOTH);
    localGraphView.flush();

    //I paint on the curent Graphics, here this corresponds to the local AWT windows
    Graphics g = this.getGraphics();
    paint(g);
    g.dispose();
  }

  //initialisation of the components
  public void initComponents() throws Exception
  {
    this.getContentPane().setLayout(null);

    this.setLocation(new Point(275, 100));
    this.setTitle("Local view from the graph");

    this.setVisible(true);
    // Leaves 100 pixels of room around the 640x480 view.
    this.setSize(new Dimension(globalViewWidth + 100, globalViewHeight + 100 + topOfTheFrame));

    try
    {
      globalGraphView = Toolkit.getDefaultToolkit().getImage("h3viewer.gif");
    }
    catch(Exception e){e.printStackTrace();}
    // The scaled copy replaces the loaded picture.
    globalGraphView = globalGraphView.getScaledInstance(globalViewWidth, globalViewHeight, Image.SCALE_SMOOTH);
    globalGraphView.flush();

    setPublisherDeviceDriver();
    // The first view takes the area at (1,1) at the initial area size.
    drawNewView(1, 1, iPaqSelectedAreaWidth, iPaqSelectedAreaHeight);

    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
        }
    });
  }

public void paint(java.awt.Graphics g) {
    // Nothing is drawn until drawNewView has built the first image.
    if(localGraphView != null)
    {
      Graphics2D g2 = (Graphics2D)g;

      g2.drawImage(localGraphView, posXLocalGraphView, posYLocalGraphView, null);

      g2.setStroke(wideStroke);
      g2.setColor(Color.black);
      // The border sits 2 pixels outside the image on every side.
      g2.drawRect(posXLocalGraphView - 2, posYLocalGraphView - 2, globalViewWidth + 4, globalViewHeight + 4);
    }
  }

  public void addNotify()
  {
      super.addNotify();

      if (mShown)
      return;

      // Adjust size and components according to the menu bar height
      JComponent jms = this.getJMenuBar();
      if(jms != null) {
    	  Dimension size = this.getSize();
    	  int height = jms.getPreferredSize().height;
    	  // The frame grows by the menu bar height, and default-layer components move down by the
    	  // same amount so they keep their place.
    	  size.height += height;
    	  this.setSize(size);
	      Component components[] =
          this.getLayeredPane().getComponentsInLayer(JLayeredPane.DEFAULT_LAYER);
          for (int i = 0; i < components.length; i++) {
    		  Point point = components[i].getLocation();
              Point p = new Point(point.x, point.y + height);
              components[i].setLocation(p);
          }
      }
      mShown = true;
  }

  void thisWindowClosing(WindowEvent e) {
      this.setVisible(false);
      this.dispose();
      // Closing the window ends the whole process.
      System.exit(0);
  }
}
