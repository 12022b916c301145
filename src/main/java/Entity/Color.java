package Entity;

public class Color extends Entidad {
    public int IdColor;

    public String Nombre;
    /**
     * The R.color id of the colour, not its hex text.
     */
    public int CodigoHex;

    @Override
    public int getId() {
        return IdColor;
    }
}
