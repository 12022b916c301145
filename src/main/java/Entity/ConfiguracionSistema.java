/*
 * Settings entity holding an entry key and a default IdEquipo.
 */
package Entity;

public class ConfiguracionSistema extends Entidad {
    public String ClaveIngreso;
    public int IdEquipoDefault;

    @Override
    public int getId() {
        // Constant id, so every instance reports 1.
        return 1;
    }
}
