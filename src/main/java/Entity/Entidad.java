package Entity;

/**
 * Base of the stored entities; BaseHelper.update finds the row by getId().
 */
public abstract class Entidad {
    public abstract int getId();
}
