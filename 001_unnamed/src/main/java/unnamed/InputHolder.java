/*
 * Bank-card API subclass that only keeps a reference to its owning input field.
 */
package unnamed;

final class InputHolder extends BankCardApi
{
    final InputField            owner;

    InputHolder(InputField inputField)
    {
        this.owner = inputField;
    }
}
