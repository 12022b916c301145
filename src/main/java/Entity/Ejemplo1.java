/*
 * Builds two sample players, adds them to a list and prints each name with its age.
 */
package Entity;

import java.util.ArrayList;

public class Ejemplo1
{
    ArrayList<Jugador> Jugadores;
    /**
     * Plain void method, not a constructor, so it runs only when called explicitly.
     */
    public void Ejemplo1()
    {
        Jugador tevez = new Jugador();
        tevez.Nombre = "tevez";
        tevez.Edad = 31;
        tevez.Titulos = 10;

        Jugador higuain = new Jugador();
        higuain.Nombre = "gonzalo";
        higuain.Edad = 30;
        higuain.Titulos = 5;

        Jugadores = new ArrayList<Jugador>();
        // Insertion order sets print order: "gonzalo: 30 anos" prints before "tevez: 31 anos".
        Jugadores.add(higuain);
        Jugadores.add(tevez);

        for (int i = 0; i < Jugadores.size(); i++)
            System.out.println(Jugadores.get(i).Nombre+": "+Jugadores.get(i).Edad+ " anos");
    }
}
