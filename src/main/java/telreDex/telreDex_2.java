/*
 * Starts the program by building the graph window and printing any setup exception.
 */
package telreDex;

public class telreDex_2{
  public telreDex_2() {	  
      	try 
	{
          	new graphRepresentation().initComponents();
        }
	catch (Exception e) {
          	e.printStackTrace();
        }
  }
  public static void main(String [] args) {  
     new telreDex_2();
  }
}
