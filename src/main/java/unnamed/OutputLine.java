/*
 * One line of text reported as task progress. toString returns that text, which is empty until
 * setText is called.
 */
package unnamed;

public class OutputLine extends TaskProgress
{
    private String text = "";
    
    public OutputLine(){}
    
    public String getText()
    {
        return text;
    }
    
    public void setText(String s)
    {
        this.text = s;
    }
    
    @Override
    public final String toString()
    {
        return text;
    }
}
