/*
 * Plain holder pairing an integer code with a message string.
 */
package unnamed;

public final class CodeMessage
{
    public int code;
    public String message;
    
    public CodeMessage()
    {
        super();
    }
}
