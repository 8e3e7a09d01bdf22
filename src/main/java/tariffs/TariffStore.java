package tariffs;

/**
 * The on-board portal's Retrofit interface. Its callers (the tariff sync and flight info use
 * cases) call no method on it yet, so it declares none.
 */
public interface TariffStore {
}
