/* Stand-in for the credentials SDK's repository: sensitive items go to the key table, all others to the data table. */
package de.meldalio.smartcredentials.storage.repositories;

import de.meldalio.smartcredentials.core.model.item.ContentType;
import de.meldalio.smartcredentials.core.model.item.d_2;

public class StorageRepositories implements de.meldalio.smartcredentials.core.repositories.a_2 {
    private final DataRepository dataRepository;
    private final KeyRepository keyRepository;

    public StorageRepositories(DataRepository dataRepository, KeyRepository keyRepository) {
        this.dataRepository = dataRepository;
        this.keyRepository = keyRepository;
    }

    private DataRepository tableOf(d_2 item) {
        return item.getMetadata() != null && item.getMetadata().b() == ContentType.SENSITIVE ? keyRepository : dataRepository;
    }

    @Override
    public int a(d_2 item) {
        return tableOf(item).put(item);
    }

    @Override
    public int b(d_2 item) {
        return tableOf(item).put(item);
    }

    @Override
    public int c(d_2 item) {
        return tableOf(item).count(item);
    }

    @Override
    public d_2 d(d_2 item) {
        return tableOf(item).get(item);
    }

    @Override
    public int a() {
        return dataRepository.deleteAll() + keyRepository.deleteAll();
    }
}
